/*
 * Subclasses act in execute on one shared Context; the key fields are protected and not final, so
 * a subclass may rename them.
 */
package com.bralalio.instutry.product.epcc.inf;

import org.tinygroup.context.Context;

/**
 * Base of the flow units: input, result and output name the context keys a unit reads and writes.
 */
public abstract class AbstractComponent {

    protected String input = "input";
    protected String result = "result";
    protected String output = "output";

    public abstract void execute(Context context);
}
