package unnamed;

/**
 * Names of client parameters. Each value is its own field name.
 */
public class la {

    /** "true": no frame */
    public static final String pd = "pd";

    /** "true": no resolver syntax */
    public static final String Q = "Q";
}
