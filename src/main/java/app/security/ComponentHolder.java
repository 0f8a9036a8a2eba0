/*
 * Holds the single AppDataComponent instance, created when this class loads.
 */
package app.security;

public abstract class ComponentHolder {

	public final static AppDataComponent appDataComponent = new AppDataComponent();
}
