package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start of the app here (not a test: surefire does not pick it up). Robolectric plays the phone: it
 * creates the manifest's Application, starts the manifest's launcher activity, prints the texts shown on
 * screen and writes target/screenshot.png where native graphics loads on this machine.
 *   mvn -q test-compile exec:exec@launch
 */
public class LaunchApp
{
	public static void main(String[] args)
	{
		Result result = JUnitCore.runClasses(NativeGraphics.class);
		if (!result.wasSuccessful())
		{
			for (Failure f : result.getFailures())
			{
				System.err.println(f.getTrace());
			}
			System.out.println("Native graphics did not load here: starting again without a screenshot");
			result = JUnitCore.runClasses(LegacyGraphics.class);
			for (Failure f : result.getFailures())
			{
				System.err.println(f.getTrace());
			}
		}
		System.out.println(result.wasSuccessful() ? "LAUNCH OK" : "LAUNCH FAILED");
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class NativeGraphics
	{
		@Test
		public void launch() throws Exception
		{
			LaunchApp.launch(true);
		}
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class LegacyGraphics
	{
		@Test
		public void launch() throws Exception
		{
			LaunchApp.launch(false);
		}
	}

	@SuppressWarnings("unchecked")
	static void launch(boolean screenshot) throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application " + app.getClass().getName() + " started");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null)
		{
			System.out.println("The launcher activity is not built yet");
			return;
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		System.out.println("Launching " + cls.getName());
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Texts on screen:");
		printTexts(root);
		if (screenshot)
		{
			File out = new File(System.getProperty("screenshot.dir", "target"), "screenshot.png");
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			out.getParentFile().mkdirs();
			try (OutputStream os = new FileOutputStream(out))
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			System.out.println("Wrote " + out.getAbsolutePath());
		}
	}

	private static void printTexts(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				printTexts(group.getChildAt(i));
			}
		}
	}
}
