/*
 * Reads hardware figures from kernel /proc and /sys files: total memory, cpu0 maximum and minimum
 * frequency, and the count of CPU entries. Each static method stands alone. When a read or parse
 * fails, it falls back to a default (0, or 1 core) instead of throwing. The performance detector's
 * rules depend on those defaults.
 */
package com.yixia.videoedit.DeviceInfo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class YXHardwareInfo {

    /**
     * 获取总内存大小
     *
     * @return 单位:byte
     */
    public static long getTotalMemorySizeInBytes() {
        long totalMemSize = 0;
        try {
			/* /proc/meminfo读出的内核信息进行解释 */
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // On Linux the first line of /proc/meminfo is MemTotal, such as "MemTotal:  4096000
            // kB".
            String firstLine = br.readLine();

            String[] arrayOfString = firstLine.split("\\s+");

            int s = arrayOfString.length;
            for (int index = 0; index < s; index++) {
                // Logs each whitespace-separated token, using the whole line as the log tag.
                Log.i(firstLine, arrayOfString[index] + "\t");
            }

            // Token 1 is the kB count. Multiplying by 1024L makes the product a long, so 4096000
            // kB gives 4194304000 bytes without int overflow.
            totalMemSize = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;//获得系统总内存，单位是KB，乘以1024转换为Byte
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalMemSize;
    }

    public static int getMaxCpuFreqInKHz() {
        int freq = 0;
        String result = "";
        try {
            // "cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"查询最大CPU频率
            ProcessBuilder cmd;

            // Runs cat as a child process and reads only cpu0's value.
            String[] args = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            // Output is gathered in 24-byte chunks appended to result until end of stream.
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            // An IO failure returns 0, which the detector treats as an unknown frequency and rates
            // medium.
            return freq;
        }
        try {
            // Trimming drops surrounding whitespace, so "1512000\n" parses to 1512000 kHz.
            // Unparsable output leaves 0.
            freq = Integer.valueOf(result.trim()).intValue();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            Log.e("problem", "can't retrive CPU freqency");
        }
        return freq;
    }

    public static int getMinCpuFreqInKHz() {
        int freq = 0;
        String result = "";
        try {
            // "cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"查询最小CPU频率
            ProcessBuilder cmd;

            // Uses the same process and parsing as the maximum, but reads cpuinfo_min_freq and
            // logs no parse failure.
            String[] args = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return freq;
        }
        try {
            freq = Integer.valueOf(result.trim()).intValue();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return freq;
    }

    public static int getCPUCoreNum() {
        int cores = 1;
        // Pattern.matches needs the whole name to match, so cpu0 through cpu7 count while cpufreq
        // or cpuidle do not.
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Check if filename is "cpu", followed by one or more digits
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        // For example, entries cpu0 to cpu7 give 8. If listFiles returns null, the resulting
        // exception is swallowed and 1 is returned.
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // Return the number of cores (virtual CPU devices)
            cores = files.length;
        } catch (Exception e) {
        }
        return cores;
    }
}
