package com.sollero.chuangfubao.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sollero.chuangfubao.R;
import com.sollero.chuangfubao.ui.HomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this host: brings up the replacement server, launches HomeActivity (after
 * BaseApplication) as the launcher would, prints the texts its screen shows and writes
 * target/start.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// The server must listen before HomeActivity's tabs send their first requests.
		StubServer.ensureStarted();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The wait ends when the current tab shows tv_intro.
		Ui.waitFor("the adverts", () -> home.getCurrentActivity().findViewById(R.id.tv_intro) != null);
		View screen = home.getWindow().getDecorView();
		System.out.println(Ui.texts(screen));
		// The bitmap takes the laid-out decor view's size; NATIVE graphics mode makes draw()
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// target/ must already exist, as it does under Maven.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}
}
