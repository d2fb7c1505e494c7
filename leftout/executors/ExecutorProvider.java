/*
 * Builds ExecutorScheduler instances for four executor roles. Each of the four shared instances
 * carries a kind from 0 to 3 that picks the qualifier: blocking, lightweight, background or UI.
 * create pairs that qualifier with Executor.class in a QualifiedType and passes it to c.d. It then
 * checks the result is non-null through BindingHelper, casts it to Executor and wraps it in a new
 * ExecutorScheduler, so every call returns a fresh scheduler.
 */
package executors;

import qualifiers.BackgroundQualifier;
import qualifiers.BlockingQualifier;
import qualifiers.LightweightQualifier;
import qualifiers.UiQualifier;

import androidx.appcompat.widget.a0_2;

import components.ComponentFactory;
import components.QualifiedType;

import intrinsics.BindingHelper;

import java.util.concurrent.Executor;

import dispatch.ExecutorScheduler;

public final class ExecutorProvider
        implements ComponentFactory {

    /**
     * Selects the qualifier in create; only 0, 1 and 2 have their own cases, so 3 and any other
     * value take the UI branch.
     */
    public final int kind;

    public ExecutorProvider(int i) {
        kind = i;
    }

    public static final ExecutorProvider BLOCKING_EXECUTOR = new ExecutorProvider(0);
    public static final ExecutorProvider LIGHTWEIGHT_EXECUTOR = new ExecutorProvider(1);
    public static final ExecutorProvider BACKGROUND_EXECUTOR = new ExecutorProvider(2);
    public static final ExecutorProvider UI_EXECUTOR = new ExecutorProvider(3);

    @Override
    public final Object create(a0_2 c) {
        Executor executor;
        switch (this.kind) {
            case 0: {
                Object blockingExecutor = c
                        .d(new QualifiedType(BlockingQualifier.class, Executor.class));
                BindingHelper.checkNotNullExpressionValue(blockingExecutor, "c.get(Qualified.qualifie…a, Executor::class.java))");
                executor = (Executor) blockingExecutor;
                return new ExecutorScheduler(executor);
            }
            case 1: {
                Object lightweightExecutor = c
                        .d(new QualifiedType(LightweightQualifier.class, Executor.class));
                BindingHelper.checkNotNullExpressionValue(lightweightExecutor, "c.get(Qualified.qualifie…a, Executor::class.java))");
                executor = (Executor) lightweightExecutor;
                return new ExecutorScheduler(executor);
            }
            case 2: {
                Object backgroundExecutor = c
                        .d(new QualifiedType(BackgroundQualifier.class, Executor.class));
                BindingHelper.checkNotNullExpressionValue(backgroundExecutor, "c.get(Qualified.qualifie…a, Executor::class.java))");
                executor = (Executor) backgroundExecutor;
                return new ExecutorScheduler(executor);
            }
            // Reached by kind 3 and by any kind outside 0 to 2, which therefore also get the UI
            // executor.
            default: {
            Object uiExecutor = c
                    .d(new QualifiedType(UiQualifier.class, Executor.class));
            BindingHelper.checkNotNullExpressionValue(uiExecutor, "c.get(Qualified.qualifie…a, Executor::class.java))");
            executor = (Executor) uiExecutor;
            return new ExecutorScheduler(executor);
            }
        }
    }
}
