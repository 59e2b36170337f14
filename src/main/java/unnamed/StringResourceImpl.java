package unnamed;

import com.obnonor.client.resource.StringResource;

/**
 * A text of a resource bundle.
 */
public class StringResourceImpl implements StringResource {

    private String _text;

    public StringResourceImpl(String text) {
        _text = text;
    }

    /**
     * The text as given, null included.
     */
    public String toString() {
        return _text;
    }
}
