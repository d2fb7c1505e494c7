// Third-party internals cut from src/main/java/com/renranex/video/player/views/patternlock/SwitchingAnimatorListener.java
// (first commit): type 1 (another library's height animation) and the default branch (a circular progress
// drawable's ring animation); nothing in the app creates these types. Not built.
import android.view.ViewGroup;
import interstitial.PrimaryInterstitialManager;
import spinner.ProgressDrawable;
import spinner.ProgressRing;

			case 1:
				// For type 1 the animator must be int-valued.
				int h = (int) animation.getAnimatedValue();
				ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) target;
				lp.height = h;
				((PrimaryInterstitialManager) owner).containerView.setLayoutParams(lp);
				break;

			default:
				final float value = (float) animation.getAnimatedValue();
				ProgressDrawable drawable = (ProgressDrawable) owner;
				final ProgressRing ring = (ProgressRing) target;
				ProgressDrawable.updateRing(value, ring);
				drawable.applyProgress(value, ring, false);
				drawable.invalidateSelf();
				break;
