package core;

/** Root of the app's controller types (app.base.BaseController). */
public abstract class BaseAbstract {
}
