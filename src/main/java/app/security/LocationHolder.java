/*
 * Holds the one eagerly built LocationService that initInstance and getInstance use.
 */
package app.security;

public abstract class LocationHolder {
    public static final LocationService instance = new LocationService();
}
