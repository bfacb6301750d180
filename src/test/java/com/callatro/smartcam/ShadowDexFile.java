package com.callatro.smartcam;

import com.callatro.lib.common.base.AppContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import dalvik.system.DexFile;

/**
 * Robolectric host: on a device the app's dex file lists the app's classes (ARouter scans it for the
 * route tables that arouter-compiler generated). Here the app's classes are on the JVM class path, so
 * the dex file lists the classes of the app's class folder.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException, URISyntaxException {
        String self = AppContext.class.getName().replace('.', '/') + ".class";
        String url = AppContext.class.getClassLoader().getResource(self).toString();
        Path root = Paths.get(new URI(url.substring(0, url.length() - self.length())));
        try (Stream<Path> files = Files.walk(root)) {
            List<String> names = files.map(root::relativize).map(Path::toString)
                    .filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                    .collect(Collectors.toList());
            return Collections.enumeration(names);
        }
    }

    @Implementation
    protected void close() {
    }
}
