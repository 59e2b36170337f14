package com.obnonor.client.standalone;

import java.awt.Frame;

/**
 * The splash window. SKELETON: bodies to be written.
 */
public class Splash {

    /** image: a class path resource ("/x.png"), a file or a URL; closes after interval ms. */
    public Splash(Frame frame, String image, long interval) {
    }
}
