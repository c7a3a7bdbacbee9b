/*
 * Runs wExplorer inside a headless MicroEmulator and gives the tests the means to drive it like a
 * user. The static block builds a temporary home with c and e roots under fs and a site folder
 * served by an FTP server on a free local port, and publishes these paths through system
 * properties. start builds the emulator's Common once per JVM and then launches the MIDlet again
 * on each call, keeping the running instance in midlet. All the other helpers read or act on the
 * screen that instance shows: actions go to the emulator's event thread through onEventThread, and
 * waiting is done by polling in waitFor, which fails after 15 seconds and names the screen shown.
 */
package wen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.apache.ftpserver.FtpServer;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * wExplorer started in a headless MicroEmulator, as org.microemu.app.Headless does, with the
 * phone's files (JSR-75 roots c/ and e/) and RMS in a folder of the test's own, and the FTP
 * stand-in (user demo.wen.ru, password secret). One per JVM: surefire forks per test class.
 */
public final class Phone {

    public static final String SITE = "demo.wen.ru", PASSWORD = "secret";
    public static File home, fs, site;
    public static Common common;
    public static FtpServer server;
    public static wExplorer midlet;
    /**
     * Every URL the MIDlet asks the platform to open, in order; the context's platformRequest adds
     * to it and always answers false.
     */
    public static final List<String> requests = new Vector<String>();

    static {
        try {
            home = Files.createTempDirectory("wexplorer").toFile();
            fs = new File(home, "fs");
            site = new File(home, "site");
            new File(fs, "c").mkdirs();
            new File(fs, "e").mkdirs();
            // Set at class load, before start creates anything, so the emulator and the
            // file-system classes already find these paths.
            System.setProperty("user.home", home.getPath());
            System.setProperty("stubs.fs.root", fs.getPath());
            // Port 0 lets the system pick a free port; freePort closes its socket at once and
            // passes the number on to the FTP server.
            int port = freePort();
            server = ftp.FtpStandIn.start(port, SITE, PASSWORD, site);
            System.setProperty("ftp.host", "127.0.0.1");
            System.setProperty("ftp.port", "" + port);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int freePort() throws Exception {
        java.net.ServerSocket s = new java.net.ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /** Starts (or starts again) wExplorer and waits for its first screen; options: MicroEmulator's, at the first start. */
    public static wExplorer start(String... options) {
        // Only an undefined type becomes JSR-75, so a type a test set before start is kept.
        if (wExplorer.fs_access_type == wExplorer.FS_UNDEFINED) {
            wExplorer.fs_access_type = wExplorer.FS_JSR_75;
        }
        // Common and its parameters are made only on the first call; options given to any later
        // call have no effect.
        if (common == null) {
            EmulatorContext context = new EmulatorContext() {
                DisplayComponent displayComponent = new NoUiDisplayComponent();
                InputMethod inputMethod = new J2SEInputMethod();
                DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                FontManager fontManager = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() { return displayComponent; }
                public InputMethod getDeviceInputMethod() { return inputMethod; }
                public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
                public FontManager getDeviceFontManager() { return fontManager; }
                public InputStream getResourceAsStream(String name) { return wExplorer.class.getResourceAsStream(name); }
                public boolean platformRequest(String url) { requests.add(url); return false; }
            };
            common = new Common(context);
            Map<String, String> fsRoot = new HashMap<String, String>();
            fsRoot.put("fsRoot", fs.getPath());
            // Registers MicroEmulator's file-system implementation with its root at fs, which is
            // why the phone sees the c and e folders.
            common.registerImplementation("org.microemu.cldc.file.FileSystem", fsRoot, true);
            List<String> params = new ArrayList<String>(java.util.Arrays.asList(options));
            params.add("--usesystemclassloader");
            params.add("wen.wExplorer");
            common.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        }
        wExplorer previous = midlet;
        // initMIDlet makes a new instance, and waiting for one different from previous keeps a
        // restart from picking up the old MIDlet before the new one is current.
        common.initMIDlet(true);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof wExplorer && MIDletBridge.getCurrentMIDlet() != previous);
        midlet = (wExplorer) MIDletBridge.getCurrentMIDlet();
        waitFor(() -> current() == midlet.loginForm);
        return midlet;
    }

    /** The worker thread has no task running or queued. */
    public static boolean workerIdle() {
        // Idle means the worker's queue is empty and its thread is in a timed wait rather than
        // running a task.
        return midlet.process.queue.isEmpty() && midlet.process.getState() == Thread.State.TIMED_WAITING;
    }

    /** Waits until the worker thread is idle and the screens it set are shown. */
    public static void idle() {
        // The short sleep gives a command that has just fired time to queue its task before the
        // idle check runs.
        sleep(100);
        waitFor(Phone::workerIdle);
        // An empty run on the event thread waits until screen changes the worker already requested
        // have been applied.
        onEventThread(() -> {});
    }

    /** Runs this on the emulator's event thread, where wExplorer rebuilds its lists, and waits for it. */
    public static void onEventThread(Runnable r) {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        RuntimeException[] thrown = new RuntimeException[1];
        // A RuntimeException thrown by r is kept and rethrown on the caller's thread, and the
        // latch is counted down after it, so the wait still ends.
        javax.microedition.lcdui.Display.getDisplay(midlet).callSerially(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                thrown[0] = e;
            }
            done.countDown();
        });
        waitFor(() -> done.getCount() == 0);
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    /** Presses the key of this game action (Canvas.UP, DOWN ...) on the screen shown. */
    public static void key(int gameAction) {
        // Turns the game action into this device's key code and delivers it as a key press on the
        // event thread.
        int code = org.microemu.device.DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction);
        onEventThread(() -> MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(code));
    }

    /** Selects a row of the List shown, without firing its select command. */
    public static void select(String row) {
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
        list.setSelectedIndex(rows().indexOf(row), true);
    }

    /** The dismiss key of an Alert without commands. */
    public static void dismiss() {
        Displayable d = current();
        onEventThread(() -> MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, d));
    }

    public static Displayable current() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().getCurrent();
    }

    public static void waitFor(BooleanSupplier condition) {
        // Polls every 50 ms until the condition holds, up to 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; screen: " + describe(current()));
            }
            sleep(50);
        }
    }

    /** Waits until the screen shown has this title. */
    public static Displayable screen(String title) {
        waitFor(() -> current() != null && title.equals(current().getTitle()));
        return current();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    @SuppressWarnings("unchecked")
    public static Vector<Command> commands(Displayable d) {
        try {
            // getCommands is reached through reflection and gives the list of commands that
            // Displayable holds.
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            return (Vector<Command>) m.invoke(d);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean has(String label) {
        return has(current(), label);
    }

    public static boolean has(Displayable d, String label) {
        for (Command c : commands(d)) {
            if (c.getLabel().equals(label)) {
                return true;
            }
        }
        return false;
    }

    /** Presses the command with this label on the screen shown, on the event thread as a key would. */
    public static void press(String label) {
        Displayable d = current();
        // The first command with a matching label is the one fired.
        for (Command c : commands(d)) {
            if (c.getLabel().equals(label)) {
                onEventThread(() -> MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(c, d));
                return;
            }
        }
        fail("no command " + label + " on " + describe(d));
    }

    /** Chooses the row of the List shown and fires its select command. */
    public static void choose(String row) {
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(row)) {
                list.setSelectedIndex(i, true);
                try {
                    // The List keeps its select command in the private field selCommand; firing it
                    // does what pressing select on the row does.
                    Field f = javax.microedition.lcdui.List.class.getDeclaredField("selCommand");
                    f.setAccessible(true);
                    Command select = (Command) f.get(list);
                    onEventThread(() -> MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(select, list));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
        fail("no row " + row + " in " + describe(list));
    }

    /** The rows of the List shown (none while another screen is shown), read as the event thread has them. */
    public static List<String> rows() {
        List<String> rows = new ArrayList<String>();
        // When another screen is shown this returns an empty list at once, without touching the
        // event thread.
        if (!(current() instanceof javax.microedition.lcdui.List)) {
            return rows;
        }
        javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) current();
        // Read on the event thread so that rows rebuilt by a pending update are already in place.
        onEventThread(() -> {
            for (int i = 0; i < list.size(); i++) {
                rows.add(list.getString(i));
            }
        });
        return rows;
    }

    /** The text field of the Form shown whose label starts with this. */
    public static TextField field(String label) {
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            // Matches label prefixes, so field("") returns the first TextField that has any label.
            if (item instanceof TextField && item.getLabel() != null && item.getLabel().startsWith(label)) {
                return (TextField) item;
            }
        }
        fail("no field " + label + " on " + describe(form));
        // Reached only in form, since fail throws first.
        return null;
    }

    /** All texts of the Form or Alert shown. */
    public static String text() {
        Displayable d = current();
        if (d instanceof Alert) {
            return ((Alert) d).getString();
        }
        StringBuilder s = new StringBuilder();
        Form form = (Form) d;
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            if (item instanceof StringItem) {
                // Only StringItems count, each followed by a line break.
                s.append(((StringItem) item).getText()).append('\n');
            }
        }
        return s.toString();
    }

    /** Fills in the login form and presses Войти; waits for the FTP browser. */
    public static void login() {
        // Domain 0 is the first entry of the domain choice; login then waits until the FTP
        // browser's path is the site's root and the loading screen is gone.
        midlet.login.setString("demo");
        midlet.domain.setSelectedIndex(0, true);
        midlet.password.setString(PASSWORD);
        press("Войти");
        screen("wExplorer");
        waitFor(() -> midlet.ftpm.siteFiles.name.equals(midlet.ftpm.currentPath) && !midlet.loading.isShown());
    }

    public static String describe(Displayable d) {
        if (d == null) {
            return "none";
        }
        // Class name and title, then the List's rows in brackets or the Alert's text, used in
        // failure messages.
        String s = d.getClass().getSimpleName() + " \"" + d.getTitle() + "\"";
        if (d instanceof javax.microedition.lcdui.List) {
            javax.microedition.lcdui.List list = (javax.microedition.lcdui.List) d;
            for (int i = 0; i < list.size(); i++) {
                s += " [" + list.getString(i) + "]";
            }
        } else if (d instanceof Alert) {
            s += ": " + ((Alert) d).getString();
        }
        return s;
    }

    public static File write(File file, String text) throws Exception {
        // Missing parent folders are created, and the text is written as UTF-8.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    public static String read(File file, String charset) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), charset);
    }

    public static void assertShown(Displayable d) {
        assertNotNull(d);
        waitFor(() -> current() == d);
    }
}
