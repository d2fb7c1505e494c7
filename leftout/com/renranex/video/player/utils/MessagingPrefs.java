// Third-party internals cut from src/main/java/com/renranex/video/player/utils/MessagingPrefs.java (first commit); not built.

// Original lines 6-6
import android.util.Log;

// Original lines 8-11
import java.io.File;
import java.io.IOException;

import compat.NoBackupDirs;

// Original lines 20-58
            case 1:
                /**
                 * Mode 0 is MODE_PRIVATE.
                 */
                SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                this.preferences = preferences;
                String noBackedUpState = "com.google.android.gms.appid-no-backup";
                /**
                 * The marker sits in the no-backup directory, so it is not restored with a backup
                 * while the preferences may be. A missing marker next to non-empty preferences
                 * therefore points to restored data.
                 */
                File noBackupFile = new File(NoBackupDirs.getNoBackupFilesDir(context), noBackedUpState);
                if (!noBackupFile.exists()) {
                    try {
                        // createNewFile returns false when the file already exists, so only the
                        // caller that creates it runs the check.
                        if (noBackupFile.createNewFile()) {
                            boolean suspectAppRestore;
                            synchronized (this) {
                                suspectAppRestore = preferences.getAll().isEmpty();
                            }

                            // Clearing runs only when the preferences already hold entries. On a
                            // first install with empty preferences, nothing is logged or cleared.
                            if (!suspectAppRestore) {
                                Log.i("FirebaseMessaging", "App restored, clearing state");

                                synchronized (this) {
                                    // commit() writes synchronously, so the cleared state is
                                    // stored before setup goes on.
                                    preferences.edit().clear().commit();
                                }

                            }
                        }
                    } catch (IOException e) {
                        // Level 3 is Log.DEBUG.
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                        }
                    }

                }
                break;
