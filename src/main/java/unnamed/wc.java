package unnamed;

/**
 * Name of a client parameter. The value is the field name.
 */
public class wc {

    /** "true": maximised frame */
    public static final String Zn = "Zn";
}
