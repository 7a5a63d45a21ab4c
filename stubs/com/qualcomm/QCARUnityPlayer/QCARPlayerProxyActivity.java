// Stand-in for the Vuforia Unity player activity, which no registry serves.
package com.qualcomm.QCARUnityPlayer;

import android.app.Activity;

public class QCARPlayerProxyActivity extends Activity {
}
