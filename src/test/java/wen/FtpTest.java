package wen;

import static org.junit.Assert.*;
import static wen.Phone.*;

import java.io.File;

import org.junit.Test;

public class FtpTest {

    @Test
    public void loginListsTheSiteRoot() throws Exception {
        write(new File(site, "index.wml"), "<wml/>");
        new File(site, "img").mkdirs();
        start();
        login();
        System.out.println(describe(current()));
        assertEquals(java.util.Arrays.asList("img", "index.wml"), rows());
    }
}
