// Stand-in for the game's own launch activity, which is not rebuilt here: an empty activity that
// the plugins run in and that CalneZo relaunches.
package com.DRALATIA.Activity;

import android.app.Activity;

public class MainActivity extends Activity {
}
