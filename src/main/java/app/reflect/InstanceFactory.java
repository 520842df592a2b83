/*
 * construct returns Object, so callers must cast it to the type they expect.
 */
package app.reflect;

/** Makes a new instance of the type it was made for. */
public interface InstanceFactory {
    Object construct();
}
