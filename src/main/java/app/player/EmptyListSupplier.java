package app.player;

import functions.NoArgFunction;
import lang.UnitValue;
import runtime.ArityLambda;

/**
 * Shared function of arity 0 that does nothing and returns UnitValue.INSTANCE.
 */
public final class EmptyListSupplier extends ArityLambda implements NoArgFunction {
    public static final EmptyListSupplier INSTANCE = new EmptyListSupplier(0);

    @Override // functions.NoArgFunction
    public final Object invoke() {
        return UnitValue.INSTANCE;
    }

    public EmptyListSupplier(int arity) {
        super(arity);
    }
}
