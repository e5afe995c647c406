/*
 * Abstract controller base that adds nothing to the BaseAbstract it extends.
 */
package app.base;

import core.BaseAbstract;

public abstract class BaseController extends BaseAbstract {
}
