/*
 * Loads an image by resource path, tagging the call trace; any failure prints the path and returns
 * null.
 */
import javax.microedition.lcdui.Image;

public final class ImageLoader {

	protected ImageLoader() {
	}

	public static Image loadImage(String file) {
		LoadingScreen.lastMethod = "loadStandardImage";
		try {
			return Image.createImage(file);
		}
		catch (Exception e) {
			System.out.println("FILE NOT LOADED:" + file);
		}
		return null;
	}
}
