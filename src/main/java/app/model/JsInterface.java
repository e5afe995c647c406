/*
 * Pairs a name with an untyped List returned by getInjectScripts.
 */
package app.model;

import java.util.List;

public interface JsInterface {

    String getName();

    List getInjectScripts();
}
