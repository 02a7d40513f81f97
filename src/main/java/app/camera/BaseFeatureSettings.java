package app.camera;

/** The camera feature combination a session is configured for; subclasses hold the values. */
public abstract class BaseFeatureSettings {
}
