import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A person in an event's venue: a name and a picture. */
public final class EventGuest {
    String name;
    Image image;
    int x, y;

    public final void paint(Graphics g) {
        // x,y is the guest's feet, since the anchor is bottom centre. image must be set before
        // painting.
        g.drawImage(image, x, y, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
