// Third-party internals cut from src/main/java/app/lottie/cache/CacheHolder.java (first commit); not built.

// lines 3-5
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;

// lines 8-11
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

// lines 13-16
import android.support.v4.media.session.a0_2;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;

// lines 18-30
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.i1_2;
import androidx.appcompat.widget.r3;
import androidx.core.view.e0_2;
import androidx.core.view.e_2;
import androidx.core.view.f_2;
import androidx.core.view.i;
import androidx.lifecycle.h0_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.viewpager2.widget.ViewPager2;


// lines 34-39
import com.google.android.gms.internal.ads.cu;
import com.google.android.gms.internal.ads.fr;
import com.google.android.gms.internal.ads.ie0;
import com.google.android.gms.internal.ads.lt;
import com.google.android.gms.internal.ads.m7_2;
import com.google.android.gms.internal.ads.n7_2;

// lines 47-56
import accessibility.RetrofitBuilder;
import accessibility.ViewCommand;

import adsession.AdSession;
import adsession.AdSessionState;

import adtracking.AdLogger;
import adtracking.ImpressionListener;

import analytics.AnalyticsLogger;

// lines 61-69
import common.Preconditions;

import consent.ConsentConfig;
import consent.ConsentManager;
import consent.ConsentPurpose;
import consent.ConsentState;
import consent.ConsentStatus;

import contentinfo.ContentInfoWrapper;

// lines 71-71
import dialog.ExitDialogHolder;

// lines 73-76
import disposable.Disposable;
import disposable.DisposableContainer;

import events.AnalyticsEventReceiver;

// lines 82-82
import home.HomeFragmentHolder;

// lines 84-84
import listener.HolderCallback;

// lines 86-105
import loader.AdTimer;
import loader.AssetFetcherFactory;
import loader.DataLoader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.ResourceLoader;
import loader.UriFetcherFactory;
import loader.UriLoader;

import network.UrlLoader;

import profile.ResultCallback;

import reactive.ErrorListener;

import text.TextFormatter;

import textview.TextViewWrapper;

import util.AppLogger;

// lines 109-116
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// lines 118-118
import java.util.EnumMap;

// lines 126-126 (in src this line now reads "implements VideoClickListener,"; the dropped interfaces follow)
        implements ResultCallback,

// lines 127-137
        ErrorListener,
        i1_2,
        r3,
        f_2,
        h0_2,
        ViewCommand,
        cu,
        LoaderFactory,
        AssetFetcherFactory,
        UriFetcherFactory,
        m7_2,

// lines 140-140
        HolderCallback,

// lines 143-143
        ImpressionListener,

// lines 144-144 (in src the declaration now ends with "ImagePickListener {")
        AnalyticsEventReceiver {

// lines 157-237
    private static final String LOTTIE_CACHE_PREFIX = "lottie_cache_";

    /**
     * Only a string starting with '1' is parsed, one status character per purpose in declaration
     * order, matching toString. Anything else yields an empty kind 27 holder.
     */
    public static CacheHolder fromEncodedStatus(String encoded) {
        EnumMap<ConsentPurpose, ConsentStatus> parsed = new EnumMap<>(ConsentPurpose.class);
        if (encoded.length() > ConsentPurpose.values().length && encoded.charAt(0) == '1') {
            int idx = 1;
            for (ConsentPurpose p : ConsentPurpose.values()) {
                char c = encoded.charAt(idx++);
                // A character that matches no status code becomes UNSET instead of failing the
                // parse.
                ConsentStatus status = ConsentStatus.UNSET;
                for (ConsentStatus s : ConsentStatus.values()) {
                    if (s.code == c) {
                        status = s;
                        break;
                    }
                }
                parsed.put(p, status);
            }
            return new CacheHolder(parsed);
        } else {
            return new CacheHolder(27);
        }
    }

    /** Encodes the statuses as '1' followed by one code per purpose. */
    @Override
    public String toString() {
        switch (kind) {
            case 27:
                StringBuilder statuses = new StringBuilder("1");
                for (ConsentPurpose p : ConsentPurpose.values()) {
                    ConsentStatus status = ((EnumMap<ConsentPurpose, ConsentStatus>) target).get(p);
                    // A missing purpose is written as UNSET, so the output always has exactly one
                    // character per purpose after the leading '1'.
                    if (status == null) status = ConsentStatus.UNSET;
                    statuses.append(status.code);
                }
                return statuses.toString();
            default:
                return super.toString();
        }
    }

    public static String buildCacheFileName(String name, CacheFormat format, boolean temp) {
        String ext = format.extension;
        if (temp) ext = TextFormatter.concat(".temp", ext);
        String safe = name.replaceAll("\\W+", "");
        // Keeps the full file name within 255 characters; longer keys are replaced by their MD5 digest.
        int maxKeyLen = 255 - LOTTIE_CACHE_PREFIX.length() - ext.length();
        if (safe.length() > maxKeyLen) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] bytes = digest.digest(safe.getBytes());
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    sb.append(String.format("%02x", b));
                }
                // An MD5 digest is 16 bytes, so the hex key is always 32 characters.
                safe = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                // Without MD5 the key is cut to the maximum length instead of hashed.
                safe = safe.substring(0, maxKeyLen);
            }
        }
        return TextFormatter.concat(LOTTIE_CACHE_PREFIX, safe, ext);
    }

    public void hideKeyboard() {
        View view = (View) target;
        // A null target makes this a no-op.
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

// lines 263-475
    public File getNetworkCacheDir() {
        com.airbnb.lottie.d_2 target = (com.airbnb.lottie.d_2) this.target;
        File cacheDir = new File(target.n.getCacheDir(), "lottie_network_cache");
        // A plain file with the directory's name is removed so that mkdirs can create the
        // directory. Both results are ignored, so the returned directory may still not exist.
        if (cacheDir.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public void restoreFocus() {
        View decor = (View) target;
        if (decor == null) {
            return;
        }

        View newFocus;
        // Prefers the target itself when it is an editor, then whatever already has focus, then
        // the content view.
        if (decor.isInEditMode() || decor.onCheckIsTextEditor()) {
            decor.requestFocus();
            newFocus = decor;
        } else {
            newFocus = decor.getRootView().findFocus();
        }

        if (newFocus == null) {
            newFocus = decor.getRootView().findViewById(android.R.id.content);
        }

        // Nothing is posted unless the chosen view's window has focus.
        if (newFocus != null && newFocus.hasWindowFocus()) {
            newFocus.post(new e0_2(0, newFocus));
        }
    }

    public File writeCacheFile(String url, InputStream stream, CacheFormat extension) throws IOException {
        // Data goes to the temporary name, which findCachedFile never looks for, so a partly
        // written download is never served. The returned file still has that temporary name, and
        // an existing temp file for the same URL is overwritten.
        File file =
                new File(
                        getNetworkCacheDir(), buildCacheFileName(url, extension, /* incomplete= */ true));
        // The outer finally closes the input stream even when the output file cannot be opened.
        try {
            OutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int r;
                while ((r = stream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, r);
                }
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } finally {
            stream.close();
        }
        return file;
    }

    public void setStatusFromCode(ConsentPurpose purpose, int code) {
        ConsentStatus status;
        switch (code) {
            // Unlisted codes fall to UNSET; -20 and 0 both map to API. Any earlier status for the
            // purpose is replaced.
            case -30:
                status = ConsentStatus.TCF;
                break;
            case -20:
            case 0:
                status = ConsentStatus.API;
                break;
            case -10:
                status = ConsentStatus.MANIFEST;
                break;
            case 30:
                status = ConsentStatus.INITIALIZATION;
                break;
            default:
                status = ConsentStatus.UNSET;
        }
        ((EnumMap<ConsentPurpose, ConsentStatus>) this.target).put(purpose, status);
    }

    public void putStatus(ConsentPurpose p, ConsentStatus status) {
        ((EnumMap<ConsentPurpose, ConsentStatus>) target).put(p, status);
    }

    public boolean canProceed() {
        ConsentManager m = (ConsentManager) target;

        // TextUtils.isEmpty also treats null as empty. Otherwise the method returns false without
        // refreshing.
        if (TextUtils.isEmpty(m.target)) {
            ConsentState newState = m.consentState;
            // The state is refreshed before its flag is read.
            ConsentManager.refresh(newState);
            return newState.hasFlag(3);
        }
        return false;
    }

    @Override
    public void onResultReceived(int i, Serializable data) {
        String resultCodeString;
        boolean shouldLogException = false;
        switch (i) {
            case 1:
                resultCodeString = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultCodeString = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultCodeString = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultCodeString = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultCodeString = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            // For codes 6 to 8, data is logged as the exception and must be a Throwable.
            case 6:
                resultCodeString = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                shouldLogException = true;
                break;
            case 7:
                resultCodeString = "RESULT_IO_EXCEPTION";
                shouldLogException = true;
                break;
            case 8:
                resultCodeString = "RESULT_PARSE_EXCEPTION";
                shouldLogException = true;
                break;
            case 10:
                resultCodeString = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultCodeString = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            // Codes not listed here, such as 9, are logged with an empty message.
            default:
                resultCodeString = "";
                break;
        }
        if (shouldLogException) {
            Log.e("ProfileInstaller", resultCodeString, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", resultCodeString);
        }
        ((ProfileInstallReceiver) target).setResultCode(i);
    }

    @Override
    public void b(Bundle b) {
        e_2.z((ContentInfo.Builder) target, b);
    }

    @Override
    public i build() {
        return new i(new ContentInfoWrapper(((ContentInfo.Builder) target).build()));
    }

    @Override
    public com.bumptech.glide.load.data.e_2 buildAssetFetcher(AssetManager manager, String assetPath) {
        return new com.bumptech.glide.load.data.k_2(manager, assetPath, 1);
    }

    @Override
    public void onComplete() {
        ((ErrorListener) ((a0_2) target).t).onComplete();
    }

    @Override
    public void onSubscribe(Disposable d) {
        ((DisposableContainer) ((a0_2) target).u).add(d);
    }

    @Override
    public void onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onTimerFinish() {
        AdSession adSession = (AdSession) this.target;
        AdSessionState adSessionState = adSession.state;
        // Runs only when both the timer and the finish callback are set.
        if (adSessionState.impressionTimer != null && adSessionState.onFinish != null) {
            AdLogger.log("Impression timer onFinish for: " + (String) adSession.state.impressionTimer.nativeAd.adUnit);
            ((ie0) adSession.state.onFinish).b();
        }
    }

    @Override
    public void h(Uri uri) {
        e_2.y((ContentInfo.Builder) target, uri);
    }

    @Override
    public void i(n7_2 value) {
        ((fr) target).c(value);
    }


// lines 480-483
    @Override
    public void k(int flags) {
        e_2.x((ContentInfo.Builder) target, flags);
    }

// lines 531-534
    @Override
    public void onError(Throwable t) {
        ((ErrorListener) ((a0_2) target).t).onError(t);
    }

// lines 562-575
    @Override
    public com.bumptech.glide.load.data.e_2 buildUriFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.a_2((ContentResolver) target, uri, 1);
    }

    @Override
    public boolean perform(View view, RetrofitBuilder arguments) {
        // The page after the one shown on the view passed in.
        int nextIndex = ((ViewPager2) view).getCurrentItem() + 1;
        ViewPager2 vp2 = (ViewPager2) ((HomeFragmentHolder) target).pager;
        if (vp2.J) vp2.d(nextIndex, true);
        // Reports the action as handled even when the page does not change.
        return true;
    }

// lines 600-624
    @Override
    public void onEvent(Bundle bundle) {
        ((AnalyticsLogger) target).logEvent("clx", "_ae", bundle);
    }

    @Override
    public DataLoader createLoader(LoaderRegistry registry) {
        AssetManager assets;
        // Kind 12 wraps the asset manager, 14 routes resource loads through the registry's Uri
        // loader, and 15 builds a Uri loader. Any other kind expects target to be another
        // CacheHolder.
        switch (kind) {
            case 12:
                assets = (AssetManager) target;
                return new ResourceLoader(0, assets, this);
            case 14:
                DataLoader uriLoader = registry.build(Uri.class, InputStream.class);
                Resources resources = (Resources) target;
                return new ResourceLoader(resources, uriLoader);
            case 15:
                return new UriLoader(this);
            default:
                return new UrlLoader((CacheHolder) target);
        }
    }

// lines 626-630
    @Override
    public void z(String text, int code, String detail, boolean flag) {
        lt ltVar = ((ExitDialogHolder) target).nativeAd;
        if (ltVar != null) ltVar.m0();
    }

// lines 632-700
    /**
     * Checks JSON, then ZIP, then GZIP, and returns the first existing final file. Temporary files
     * are never returned, and null means nothing is cached.
     */
    public File findCachedFile(String url) {
        File jsonFile =
                new File(getNetworkCacheDir(), buildCacheFileName(url, CacheFormat.JSON, /* incomplete= */ false));
        if (jsonFile.exists()) {
            return jsonFile;
        }

        File zipFile =
                new File(getNetworkCacheDir(), buildCacheFileName(url, CacheFormat.ZIP, /* incomplete= */ false));
        if (zipFile.exists()) {
            return zipFile;
        }

        File gzipFile =
                new File(getNetworkCacheDir(), buildCacheFileName(url, CacheFormat.GZIP, /* incomplete= */ false));
        if (gzipFile.exists()) {
            return gzipFile;
        }

        return null;
    }

    public CacheHolder(TextView textView) {
        kind = 25;
        AppLogger.checkNotNull(textView, "textView cannot be null");
        this.target = new TextViewWrapper(textView);
    }

    public CacheHolder(ClipData clip, int source) {
        kind = 6;
        target = e_2.o(clip, source);
    }

    /**
     * Kind 22 wraps a kind 13 holder, and kind 27 starts with an empty status map. Every other
     * kind gets an AdTimer.
     */
    public CacheHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 22:
                target = new CacheHolder(13);
                break;
            case 27:
                target = new EnumMap<>(ConsentPurpose.class);
                break;
            default:
                target = new AdTimer(500L, 3);
                break;
        }
    }

    public CacheHolder(ConsentConfig config) {
        kind = 28;
        Preconditions.checkNotNull(config);
        target = config;
    }

    public CacheHolder(EnumMap<ConsentPurpose, ConsentStatus> map) {
        kind = 27;
        // Entries are copied into a fresh map, so later changes to the caller's map do not reach
        // this holder.
        target = new EnumMap<>(ConsentPurpose.class);
        ((EnumMap<ConsentPurpose, ConsentStatus>) target).putAll(map);
    }

// The vendored image picker's images-picked callback (the picker is left out: leftout/app/gallery); not built.
import gallery.ImagePickHost;

import gallery.ImagePickListener;

import gallery.ImagePicker;

    public void onImagesPicked(ArrayList list) {
        ((ImagePickHost) ((ImagePicker) target).host).finishPickImages(list);
    }
