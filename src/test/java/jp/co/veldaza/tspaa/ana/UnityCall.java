/*
 * Reflection finds the named public method on MainActivity and prints its return value, so any
 * helper can be run from the command line.
 */
package jp.co.veldaza.tspaa.ana;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/* Does the Unity scripts' part: starts MainActivity, then calls -Dcall (with -Darg, if given) on mMainActivity */
@RunWith(RobolectricTestRunner.class)
public class UnityCall {
	@Test
	public void call() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		String call = System.getProperty("call"), arg = System.getProperty("arg");
		// getMethod needs an exact signature, so with no -Darg only a no-argument method matches,
		// and otherwise only one that takes a single String.
		Object result = arg == null ? MainActivity.class.getMethod(call).invoke(MainActivity.mMainActivity)
				: MainActivity.class.getMethod(call, String.class).invoke(MainActivity.mMainActivity, arg);
		System.out.println(call + " -> " + result);
	}
}
