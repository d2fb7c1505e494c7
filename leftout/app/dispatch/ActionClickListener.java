// Third-party internals cut from src/main/java/app/dispatch/ActionClickListener.java (first commit); not built.

// Original lines 17-17
import com.google.android.material.snackbar.Snackbar;

// Original lines 54-57
            case 1:

                Snackbar.a((Snackbar) owner, (View.OnClickListener) data, view);
                return;
