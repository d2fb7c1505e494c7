// Stand-in for libVLC's VLCUtil (org.videolan.android:libvlc-all; its engine is native code that
// cannot load on the JVM): the CPU description the app uses to pick decoder options, read from the
// ABI list, the processor count and the cpufreq file.
package org.videolan.libvlc.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

public class VLCUtil {

    public static class MachineSpecs {
        public boolean hasArmV6;
        public boolean hasArmV7;
        public boolean hasMips;
        public float bogoMIPS = -1f;
        public int processors;
        public float frequency = -1f; /* in MHz */
    }

    private static MachineSpecs sMachineSpecs;

    public static MachineSpecs getMachineSpecs() {
        if (sMachineSpecs != null) {
            return sMachineSpecs;
        }
        MachineSpecs specs = new MachineSpecs();
        String[] abis = Build.SUPPORTED_ABIS != null ? Build.SUPPORTED_ABIS : new String[0];
        for (String abi : abis) {
            if (abi == null) continue;
            if (abi.startsWith("arm64") || abi.startsWith("armeabi-v7a")) {
                specs.hasArmV7 = true;
            } else if (abi.equals("armeabi")) {
                specs.hasArmV6 = true;
            } else if (abi.startsWith("mips")) {
                specs.hasMips = true;
            }
        }
        specs.processors = Runtime.getRuntime().availableProcessors();
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            if (line != null) {
                specs.frequency = Float.parseFloat(line.trim()) / 1000f;
            }
        } catch (Exception ignored) {
            // No cpufreq: the frequency stays unknown (-1).
        }
        sMachineSpecs = specs;
        return specs;
    }
}
