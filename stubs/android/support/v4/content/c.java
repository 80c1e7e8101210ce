// Stand-in for an obfuscated support-library name that InterstitialHelperBase uses only as a
// field's type; nothing calls a member of it.
package android.support.v4.content;

public class c {
}
