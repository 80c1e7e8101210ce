/*
 * Builds the main menu as a plain ListView. Row titles come from one string array and row targets
 * from a parallel array of class names. A tap looks up the class name at the row's position and
 * opens it by reflection: an activity is started, and anything else must offer a public
 * no-argument constructor and a public runIntent(Context) method. Failures are only logged, so a
 * bad entry leaves the menu on screen.
 */
package com.Telsalor.pony;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher: the main menu, one row for each of the app's entries. */
public class MainActivity extends AndromoActivity {
  private static final String TAG = "MainActivity";

  /**
   * Created in setContentView(), which super.onCreate calls, and package-visible so that tests can
   * reach the list.
   */
  ListView menuList;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Titles and class names are read separately, so both arrays must have the same length and
    // order; for example, row 1 opens the second class name.
    final String[] classNames = getParentClassNamesArray();
    menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
        getResources().getStringArray(R.array.activity_000_titles)));
    menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openEntry(classNames[position]);
      }
    });
  }

  /** Starts an entry that is an activity; any other entry is created and its runIntent called. */
  void openEntry(final String className) {
    try {
      final Class<?> entry = Class.forName(className);
      if (Activity.class.isAssignableFrom(entry)) {
        ActivityLauncher.start(this, new Intent(this, entry));
      }
      else {
        // Exceptions thrown inside runIntent arrive wrapped in InvocationTargetException and are
        // logged like any other reflection failure.
        entry.getMethod("runIntent", Context.class).invoke(entry.getDeclaredConstructor().newInstance(), this);
      }
    } catch (final ReflectiveOperationException roe) {
      Log.e(TAG, "Cannot open " + className, roe);
    }
  }

  @Override
  protected void setContentView() {
    menuList = new ListView(this);
    setContentView(menuList);
  }

  @Override
  protected boolean isParentReachable() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public String[] getParentClassNamesArray() {
    // Here the array holds the menu's targets rather than parent screens.
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Main Menu";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.app_name);
  }
}
