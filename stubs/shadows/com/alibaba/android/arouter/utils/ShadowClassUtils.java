package com.alibaba.android.arouter.utils;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Stands in for the router library's dex listing (ClassUtils.getFileNameByPackageName, which
 * ARouter.init reads): on a phone it lists the class names in the app's dex files under a package;
 * the host runs the app from class folders and jars, so this lists the class names found there
 * under the package asked (its sub-packages too, as the dex listing does).
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException, URISyntaxException {
        Set<String> classNames = new HashSet<>();
        String folder = packageName.replace('.', '/');
        Enumeration<URL> roots = context.getClassLoader().getResources(folder);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("jar".equals(root.getProtocol())) {
                JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    add(classNames, entries.nextElement().getName(), folder);
                }
            } else if ("file".equals(root.getProtocol())) {
                Path base = Paths.get(root.toURI());
                try (Stream<Path> files = Files.walk(base)) {
                    files.forEach(f -> add(classNames, folder + "/" + base.relativize(f).toString().replace(File.separatorChar, '/'), folder));
                }
            }
        }
        return classNames;
    }

    private static void add(Set<String> classNames, String entry, String folder) {
        if (entry.startsWith(folder + "/") && entry.endsWith(".class")) {
            classNames.add(entry.substring(0, entry.length() - ".class".length()).replace('/', '.'));
        }
    }
}
