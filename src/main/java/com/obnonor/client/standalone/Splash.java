package com.obnonor.client.standalone;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The splash window, centred on the screen. An image that cannot be read leaves it blank.
 */
public class Splash {

    /** image: a class path resource ("/x.png"), a file or a URL; closes after interval ms. */
    public Splash(Frame frame, String image, long interval) {
        final Image picture = readImage(frame, image);
        final Window window = new Window(frame) {
            public void paint(Graphics g) {
                if (picture != null) {
                    g.drawImage(picture, 0, 0, this);
                }
            }
        };
        window.setBackground(Color.white);
        // Without a readable image the window is a white 320 x 200 area.
        Dimension size = picture == null ? new Dimension(320, 200)
                : new Dimension(picture.getWidth(null), picture.getHeight(null));
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centred on the screen: a 320-wide window on a 1920-wide screen starts at x = 800.
        window.setBounds((screen.width - size.width) / 2, (screen.height - size.height) / 2,
                size.width, size.height);
        window.setVisible(true);
        // A daemon timer, so it never keeps the JVM alive. The window is disposed on the timer's
        // thread after interval ms.
        new Timer(true).schedule(new TimerTask() {
            public void run() {
                window.dispose();
            }
        }, interval);
    }

    /** The loaded image, or null when it cannot be read. */
    private static Image readImage(Frame frame, String image) {
        try {
            // Only names starting with "/" are looked up on the class path. A missing resource
            // falls through to the file and URL forms.
            URL url = image.startsWith("/") ? Splash.class.getResource(image) : null;
            if (url == null) {
                File file = new File(image);
                // A name that is neither an existing file nor a valid URL throws
                // MalformedURLException, which gives null below.
                url = file.exists() ? file.toURI().toURL() : new URL(image);
            }
            Image picture = Toolkit.getDefaultToolkit().getImage(url);
            MediaTracker tracker = new MediaTracker(frame);
            tracker.addImage(picture, 0);
            // Blocks until loading ends, so the image's width and height are known when the window
            // is sized.
            tracker.waitForAll();
            return tracker.isErrorAny() ? null : picture;
        } catch (Exception e) {
            return null;
        }
    }
}
