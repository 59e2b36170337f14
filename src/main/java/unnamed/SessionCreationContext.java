package unnamed;

/**
 * What a session is created with; nothing yet.
 */
public class SessionCreationContext {
}
