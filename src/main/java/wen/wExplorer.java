/*
 * A MIDlet that drives a remote file browser and a local file manager from a login form. The
 * constructor starts a worker thread, then builds the form: login, a domain choice, password and a
 * remember-password switch. It detects a file-system API and the phone vendor, and loads settings
 * from record 1 of an RMS store as NUL-separated fields. Work such as file-system selection, login
 * retries and directory listing is handed to the worker thread through add_cmd. commandAction
 * routes the login form's commands. destroyApp writes the settings back in the same field order,
 * closes the store and disconnects the client.
 */
package wen;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.BaseCommand;
import unnamed.FileBrowser;
import unnamed.FileManagerScreen;
import unnamed.FileStore;
import unnamed.FormView;
import unnamed.FsAccessSelector;
import unnamed.FtpClient;
import unnamed.ListDirectoryTask;
import unnamed.LocalFsAccess;
import unnamed.RetryTask;
import unnamed.TaskWorkerThread;
import unnamed.TemplateList;
import unnamed.TextUtil;

public class wExplorer extends MIDlet implements CommandListener
{
    public Display display;
    public Form loginForm;
    public FormView editor;
    public TemplateList templates_list;
    public String buffer = "";
    public FileBrowser ftpm;
    public FileManagerScreen fm;
    public int n;
    public Command exit;
    public Command enter;
    public Command cancel = new Command("Отмена",Command.CANCEL,1);
    public Command back = new Command("Назад",Command.BACK,1);
    public Command open = new Command("Открыть",Command.OK,1);
    public Command copy = new Command("Копировать",Command.OK,1);
    public Command move = new Command("Переместить",Command.OK,1);
    public Command paste = new Command("Вставить",Command.OK,1);
    public Command rename = new Command("Переименовать",Command.OK,1);
    public Command delete = new Command("Удалить",Command.OK,1);
    public Command make_dir = new Command("Созд. папку",Command.OK,1);
    public Command make_file = new Command("Созд. файл",Command.OK,1);
    public Command exit2 = new Command("Выход",Command.OK,1);
    public Command show_traffic = new Command("Траффик/Память",Command.OK,1);
    public Command show_file = new Command("Посмотреть",Command.OK,1);
    public Command file_info = new Command("Инфо о файле",Command.OK,1);
    public Command file_manager = new Command("Файлменеджер",Command.OK,1);
    public Command wexplorer = new Command("wExplorer",Command.OK,1);
    public Command disk_info = new Command("Инфо о диске",Command.OK,1);
    public Command ok = new Command("OK",Command.OK,1);
    public Command create = new Command("Создать",Command.OK,1);
    public Command url_from_buffer = new Command("URL из буффера",Command.CANCEL,1);
    public Command url_img_from_buffer = new Command("URL карт. из буффера",Command.CANCEL,1);
    public Command url_lnk_from_buffer = new Command("URL ссыл. из буффера",Command.CANCEL,1);
    public Command save = new Command("Сохранить",Command.OK,1);
    public Command not_save = new Command("Не сохранять",Command.OK,1);
    public Command begin_block = new Command("Начало блока",Command.OK,1);
    public Command block_to_buffer = new Command("Блок в буффер",Command.OK,1);
    public Command cut_block = new Command("Вырезать блок",Command.OK,1);
    public Command paste_from_buffer = new Command("Встав. с буффера",Command.OK,1);
    public Command reset_buffer = new Command("Сбросить буффер",Command.OK,1);
    public Command templates = new Command("Шаблоны",Command.OK,1);
    /**
     * Index of the newest slot in ac that gc has filled; it starts at 1, so the first gc call sums
     * ac[0] and ac[1].
     */
    public int ac_pos = 1;
    public TextField login;
    public TextField password;
    public ChoiceGroup domain;
    public ChoiceGroup fs_type;
    public ChoiceGroup store_password;
    public Image drive_icon;
    public Image dir_icon;
    public Image unknown_icon;
    public Hashtable ext_icons = new Hashtable();
    public StringItem message = new StringItem("","");
    public Alert loading;
    public Alert error_alert;
    public FtpClient net;
    public TaskWorkerThread process;
    public char separator = '.';
    public String host = "";
    public String port = "21";
    /**
     * Backing array for gc's running sequence; each gc call writes one slot, so about 98 calls fit
     * before an index past 99 throws.
     */
    public int[] ac = new int[100];
    public String d1;
    public RecordStore store;
    public String site = "";
    public String stored_path = "";
    public String stored_login = "";
    public String stored_password = "";
    public String stored_templates = "";
    /**
     * Domain choice index saved in the settings record; -1 means nothing stored, and on load only
     * indexes inside the domain choice are applied.
     */
    public byte stored_domain = -1;
    public String pass = "";
    /**
     * Saved as the fifth settings field and parsed back with Byte.parseByte.
     */
    public byte font = 115;
    public int statistics_id = -1;
    public static final int FS_UNDEFINED = -1;
    public static final int FS_RMS = 0;
    public static final int FS_JSR_75 = 1;
    public static final int FS_MOTOROLA = 2;
    public static final int FS_SIEMENS = 3;
    /**
     * Static, so detection in initStorage runs only while it is still FS_UNDEFINED; commandAction
     * can later force it to FS_RMS.
     */
    public static int fs_access_type = FS_UNDEFINED;
    public FileStore fsa;
    public static final int V_UNDEFINED = -1;
    public static final int V_NOKIA = 1;
    public static final int V_SONY_ERICCSON = 2;
    public static final int V_SIEMENS = 3;
    public static final int V_MOTOROLA = 4;
    public static final int V_SAMSUNG = 5;
    /**
     * Set only by detectVendor; the constructor uses it to decide which soft-key types the enter
     * and exit commands get.
     */
    public static int vendor = V_UNDEFINED;
    public boolean current_ftp = true;
    public static boolean canWindows1251 = false;

    /**
     * Order matters here: the worker thread starts first so commands queued by initStorage have a
     * running consumer, and initStorage runs after the form items exist because it fills login,
     * domain and password and may append a further item.
     */
    public wExplorer()
    {
        this.process = new TaskWorkerThread(this);
        // Copies slot 0 into slot 1, so both seeds of gc's first sum are equal.
        ac[1] = ac[0]; 
        this.process.start();

        // Each gc call advances the shared sequence, so the order of these appends, and of the
        // later domainPart3 call, fixes which value each character receives.
        host += gc(121);
        wExplorer.canWindows1251 = isWindows1251Supported();
        message.setLayout(Item.LAYOUT_CENTER);
        host += gc(104);
        host += gc(115);
        // d1 keeps the first three characters of host; domainPart1, domainPart2 and domainPart4
        // index its characters 0 to 2, so it must hold at least three.
        d1 = host;
        host += gc(54);
        login = new TextField("Логин:", "", 20, TextField.ANY);
        login.setInitialInputMode("MIDP_LOWERCASE_LATIN");
        login.setLayout(Item.LAYOUT_NEWLINE_AFTER);
        host += gc(127);
        host += gc(138);
        // Five exclusive entries; the stored_domain index saved in settings refers to this order.
        // Building the fourth label calls domainPart3, which advances the gc sequence again.
        domain = new ChoiceGroup("Домен:", Choice.EXCLUSIVE, new String[]{"." + host, "." + d1 + n + separator + domainPart1(), separator + d1 + n + separator + domainPart2(), "." + d1 + n + separator + new String(domainPart3()), "." + d1 + domainPart4()}, new Image[]{null, null, null, null, null});
        domain.setSelectedFlags(new boolean[]{true, false, false, false, false});
        password = new TextField("Пароль:\n", "", 20, TextField.ANY|TextField.PASSWORD);
        password.setLayout(Item.LAYOUT_LEFT|Item.LAYOUT_NEWLINE_AFTER);
        store_password = new ChoiceGroup("Запомнить пароль:", Choice.EXCLUSIVE, new String[]{"да", "нет"}, new Image[]{null, null});
        store_password.setSelectedFlags(new boolean[]{true, false});
        loginForm = new Form(host.toUpperCase());
        loginForm.append(message);
        loginForm.append(login);
        loginForm.append(domain);
        loginForm.append(password);
        loginForm.append(store_password);
        detectVendor();

        // For this vendor the command types are swapped, so enter carries the EXIT type and exit
        // the OK type, which changes the soft key each one is shown on.
        if(vendor == V_NOKIA)
        {
            exit = new Command("Выход", Command.OK, 1);
            enter = new Command("Войти", Command.EXIT, 1);
        }
        else
        {
            exit = new Command("Выход", Command.EXIT, 1);
            enter = new Command("Войти", Command.OK, 1);
        }

        loginForm.addCommand(enter);
        loginForm.addCommand(file_manager);
        loginForm.addCommand(exit);
        loginForm.setCommandListener(this);
        // The client gets the assembled host and the default port "21".
        this.net = new FtpClient(this, host, port);
        this.initStorage();
        this.loadIcons();
    }
    
    /**
     * Probes for an optional API by loading the class by name; only ClassNotFoundException yields
     * false.
     */
    public static boolean isOptionAvailable(String sc){
        try{
            Class.forName(sc);
        }catch(ClassNotFoundException cnf){
            return false;
        }
        return true;
    }
    
    /**
     * first in moment load constructor, then app call method start
     */
    private void initStorage()
    {
        // The first API found wins, checked in this order; if none is present the type stays
        // undefined until an opened record store makes it FS_RMS.
        if(wExplorer.fs_access_type == wExplorer.FS_UNDEFINED)
        {
            if(wExplorer.isOptionAvailable("com.motorola.io.FileConnection"))
            {
                wExplorer.fs_access_type = FS_MOTOROLA;
            }
            else
            if(wExplorer.isOptionAvailable("com.siemens.mp.io.file.FileConnection"))
            {
                wExplorer.fs_access_type = FS_SIEMENS;
            }
            else
            if(wExplorer.isOptionAvailable("javax.microedition.io.file.FileConnection"))
            {
                wExplorer.fs_access_type = FS_JSR_75;                    
            }
        }

        boolean record_exists = false;

        try
        {
            if(store==null)
            {
                try
                {
                    // Opening without create succeeds only if an earlier run made the store, which
                    // is the signal that saved settings can be parsed.
                    store = RecordStore.openRecordStore("wExplorer2", false);
                    record_exists = true;
                }
                catch (RecordStoreNotFoundException exc)
                {
                    // A new store gets two empty records so record ids 1 and 2 exist;
                    // storeSettings later overwrites record 1 with setRecord. record_exists stays
                    // false, so nothing is parsed.
                    store = RecordStore.openRecordStore("wExplorer2", true);

                    if(store!=null)
                    {
                        store.addRecord(null, 0, 0);
                        store.addRecord(null, 0, 0);
                    }
                }
            }
        }
        catch(Exception err)
        {
        }

        if(store!=null)
        {
            // The RMS fallback applies only when a store is open; if opening failed, the type can
            // remain FS_UNDEFINED.
            if (wExplorer.fs_access_type == wExplorer.FS_UNDEFINED)
            {
                wExplorer.fs_access_type = wExplorer.FS_RMS;
            }

            if(record_exists==true)
            {
                try
                {
                    // Record 1 is UTF-8 text split on NUL characters. The fields are read by
                    // position (login, domain index, password, path, font, templates), the same
                    // order storeSettings writes. A shorter list leaves the later fields at their
                    // defaults.
                    String rec = new String(store.getRecord(1), "UTF-8");
                    Vector tl = TextUtil.splitKeepEmpty(rec, '\0', true);

                    if(tl.size() > 0)
                    {
                        this.stored_login = (String)tl.elementAt(0);
                        this.login.setString(this.stored_login);
                    }

                    if(tl.size() > 1)
                    {
                        // A non-numeric value throws NumberFormatException, which the catch below
                        // swallows, so the fields after it are not loaded; the fields already read
                        // are kept.
                        this.stored_domain = Byte.parseByte((String)tl.elementAt(1));

                        if(this.stored_domain >= 0 && this.stored_domain < this.domain.size())
                        {
                            this.domain.setSelectedIndex(this.stored_domain, true);
                        }
                    }

                    if(tl.size() > 2)
                    {
                        this.stored_password = (String)tl.elementAt(2);
                        this.password.setString(this.stored_password);
                    }

                    if(tl.size() > 3)
                    {
                        this.stored_path = (String)tl.elementAt(3);
                    }

                    if(tl.size() > 4)
                    {
                        this.font = Byte.parseByte((String)tl.elementAt(4));
                    }

                    if(tl.size() > 5)
                    {
                        this.stored_templates = (String)tl.elementAt(5);
                    }
                }
                catch(Exception err)
                {
                }
            }
        }

        // The file-system choice is offered only when a phone file API was detected. It becomes
        // form item index 5, after message, login, domain, password and store_password;
        // commandAction relies on that index when deleting it.
        if(wExplorer.fs_access_type != wExplorer.FS_RMS && wExplorer.fs_access_type != wExplorer.FS_UNDEFINED)
        {
            this.fs_type = new ChoiceGroup("Файловая система:", Choice.EXCLUSIVE, new String[]{"телефона", "виртуальная RMS"}, new Image[]{null, null});
            this.fs_type.setSelectedFlags(new boolean[]{true, false});
            this.loginForm.append(this.fs_type);
        }
        // Runs on the worker thread after construction, choosing file access for the type detected
        // above.
        this.add_cmd(new FsAccessSelector(this));
    }

    /**
     *  queues a command for the worker thread
     */
    public void add_cmd(BaseCommand cmd)
    {
        // Hands the command to the worker thread started in the constructor; the caller does not
        // wait for it to run.
        this.process.enqueue(cmd);
    }

    public void commandAction(Command c, Displayable d)
    {
        if((c == this.enter) && (d == this.loginForm))
        {
            // The browser is created once and reused for later logins; the loading alert made here
            // forwards its commands to it.
            if(this.ftpm == null)
            {
                this.ftpm = new FileBrowser(this);

                if(this.loading == null)
                {
                    this.loading = new Alert("Загружаю...", "Пожалуйста подождите...", null, AlertType.INFO);
                    this.loading.setTimeout(Alert.FOREVER);
                    this.loading.setCommandListener(this.ftpm);
                }
            }

            // Choosing the virtual RMS switches access to FS_RMS, removes the choice item at index
            // 5, and reruns the selector for the new type. On a repeated press fs_type still
            // reports index 1 but no item 5 exists, so the delete throws and is ignored.
            if(this.fs_type != null && this.fs_type.getSelectedIndex() == 1)
            {
                wExplorer.fs_access_type = wExplorer.FS_RMS;

                try
                {
                    this.loginForm.delete(5);
                }
                catch(Exception error_11)
                {
                }

                this.add_cmd(new FsAccessSelector(this));
            }

            // Cleared on every login attempt before the retry task is queued.
            this.statistics_id = -1;
            
            this.add_cmd(new RetryTask(this));
        }
        else if(c == this.file_manager)
        {
            // This path sets fsa to a local access object directly instead of queuing a
            // FsAccessSelector.
            if(this.fs_type != null && this.fs_type.getSelectedIndex() == 1)
            {
                wExplorer.fs_access_type = wExplorer.FS_RMS;
                this.fsa = new LocalFsAccess("");

                try
                {
                    this.loginForm.delete(5);
                }
                catch(Exception error_22)
                {
                }
            }

            if(this.fm == null)
            {
                this.fm = new FileManagerScreen(this);
            }

            // The listing is queued before the screen is shown, so the form can appear before its
            // contents are filled on the worker thread.
            this.add_cmd(new ListDirectoryTask(this));
            Display.getDisplay(this).setCurrent(this.fm.mainForm);
            return;
        }
        else
        {
            // The app ends either from the login form's exit command or when the critical-error
            // alert built in debug(Exception) is dismissed.
            if(((c == this.exit) && (d == this.loginForm)) || ((c == Alert.DISMISS_COMMAND) && (d == this.error_alert)))
            {
                destroyApp (true);
                notifyDestroyed ();
            }
        }
    }

    /**
     * If an alert is already on screen, only its text is replaced. Otherwise a modal error alert
     * is shown with this MIDlet as listener, so dismissing it reaches commandAction and exits.
     */
    public void debug(Exception e)
    {
        Display dsp = Display.getDisplay(this);
        Displayable current = dsp.getCurrent();

        if (current instanceof Alert)
        {
            Alert a = (Alert)current;
            a.setString(e.toString());
        }
        else
        {
            this.error_alert = new Alert("Критич. ошибка!", e.toString(), null, AlertType.ERROR);
            this.error_alert.setTimeout(Alert.FOREVER);
            this.error_alert.setCommandListener(this);
            Display.getDisplay(this).setCurrent(this.error_alert, this.loginForm);
        }
    }

    /**
     * Shows the loading alert if it is not visible and prepends the new text to it, keeping at
     * most 150 characters. Example: 140 existing characters plus 20 new gives 160, cut to 150, so
     * the oldest 10 characters at the end are dropped.
     */
    public void debug(String s)
    {
        if (this.loading == null)
        {
            this.loading = new Alert("", "", null, AlertType.INFO);
            this.loading.setTimeout(Alert.FOREVER);
            this.loading.setCommandListener(this.ftpm);
        }

        if(!this.loading.isShown())
        {
            Display.getDisplay(this).setCurrent(this.loading);
        }

        String msg = s + this.loading.getString();

        if(msg.length() > 150)
        {
            msg = msg.substring(0, 150);
        }

        this.loading.setString(msg);
    }

    /**
     * Also called on resume; once a browser exists it is refreshed instead of returning to the
     * login form.
     */
    public void startApp()
    {
        this.display = Display.getDisplay(this);

        if(this.ftpm != null)
        {
            this.ftpm.refresh();
        }
        else
        {
            this.display.setCurrent(this.loginForm);
        }
    }

    public void pauseApp()
    {
    }

    /**
     * Settings are saved before the store is closed because storeSettings writes into the open
     * store.
     */
    public void destroyApp(boolean forced)
    {
        this.storeSettings();
        if(this.store != null)
        {
            try
            {
                this.store.closeRecordStore();
            }
            catch(Exception stex)
            {
            }
        }

        this.net.disconnect();
        this.display.setCurrent(null);
        System.gc();
    }

    /**
     * A missing or unreadable resource leaves that icon null; each load is guarded separately, so
     * one failure does not stop the others.
     */
    public final void loadIcons()
    {
        try
        {
            this.drive_icon = Image.createImage("/drive.png");
        }
        catch(Exception error_16)
        {
        }

        try
        {
            this.dir_icon = Image.createImage("/dir.png");
        }
        catch(Exception error_17)
        {
        }

        try
        {
            this.unknown_icon = Image.createImage("/unknown.png");
        }
        catch(Exception error_18)
        {
        }

        this.loadExtIcons(new String[]{"wml", "html", "htm", "txt", "3gp", "amr", "avi", "bas", "bmp", "css", "gif", "ico", "jar", "jad", "jpg", "js", "mid", "midi", "mmf", "mp3", "mp4", "mpc", "mpn", "mtf", "nth", "png", "rar", "sdt", "sis", "thm", "wav", "wbmp", "wmlc", "wmls", "zip", "xhtml"});
    }

    /**
     * Icons are keyed by the extension without a dot and read from "/<ext>.png"; an extension
     * whose image fails to load has no table entry.
     */
    public final void loadExtIcons(String[] arr_ext)
    {
        for (short i = 0; i < arr_ext.length; i++)
        {
            try
            {
                this.ext_icons.put(arr_ext[i], Image.createImage("/" + arr_ext[i] + ".png"));
            }
            catch(Exception error_19)
            {
            }
        }
    }

    /**
     * Next value of a running-sum sequence in ac, subtracted from the given code.
     */
    public char gc(int f)
    {
        int c = ac[ac_pos - 1] + ac[ac_pos];
        ac_pos ++;
        ac[ac_pos] = c;
        return (char)(f - c);
    }

    /**
     * Takes the bytes of d1 in the platform default encoding, shifts the first three by fixed
     * offsets and decodes them back.
     */
    public final String domainPart1()
    {
        final byte[] domain_chars = this.d1.getBytes();
        domain_chars[0] -= 20;
        domain_chars[1] += 10;
        domain_chars[2] -= 1;
        return new String(domain_chars);
    }

    /**
     * Rearranges d1 as its characters from index 2 onward, then character 1, then a lowercase "t".
     */
    public final String domainPart2()
    {
        String part = this.d1.substring(2);
        part += this.d1.charAt(1);
        part += (new String("T")).toLowerCase();
        return part;
    }

    /**
     * Advances the gc sequence once, divides by the value just stored, then appends two more
     * gc-derived characters; the text is returned as default-encoding bytes, which the constructor
     * turns back into a String.
     */
    public final byte[] domainPart3()
    {
        this.gc(345);
        String part = "" + (char)(3774 / this.ac[this.ac_pos]);
        part += this.gc(169);
        part += (char)(3 + this.gc(189));
        return part.getBytes();
    }

    /**
     * Same byte shift as domainPart1, with different offsets on the first three bytes.
     */
    public final String domainPart4()
    {
        final byte[] domain_chars = this.d1.getBytes();
        domain_chars[0] -= 73;
        domain_chars[1] += 14;
        domain_chars[2] += 7;
        return new String(domain_chars);
    }

    /**
     * Tests the microedition.platform property: first two substring checks, then a set of prefix
     * checks (indexOf equal to 0), then one exact match. A null property, no match or any
     * exception leaves vendor unchanged.
     */
    public final void detectVendor()
    {
        try
        {
            String s = System.getProperty("microedition.platform");

            if (s != null)
            {
                if (s.indexOf("Sony") != -1)
                {
                    wExplorer.vendor = wExplorer.V_SONY_ERICCSON;
                }
                else
                if (s.indexOf("Nokia") != -1)
                {
                    wExplorer.vendor = wExplorer.V_NOKIA;
                }
                else
                {
                    if (s.indexOf("SIE") == 0 || s.indexOf("S6") == 0 || s.indexOf("SX") == 0 || s.indexOf("SL") == 0
                            || s.indexOf("ME7") == 0 || s.indexOf("M6") == 0 || s.indexOf("CX") == 0 || s.indexOf("C6") == 0)
                    {
                        wExplorer.vendor = wExplorer.V_SIEMENS;
                    }
                    else
                    {
                        if(s.equals("j2me"))
                        {
                            wExplorer.vendor = wExplorer.V_SAMSUNG;
                        }
                    }
                }
            }
        }
        catch (Exception exc)  {}
    }

    /**
     * Support is judged by whether decoding six sample bytes with the "windows-1251" charset name
     * throws; the decoded text itself is discarded.
     */
    public final boolean isWindows1251Supported()
    {
        try
        {
            byte[] b = new byte[6];
            b[0] = (byte)0xEF;
            b[1] = (byte)0xF0;
            b[2] = (byte)0xF1;
            b[3] = (byte)0xF2;
            b[4] = (byte)0xF3;
            b[5] = (byte)0xF4;
            String s = new String(b, "windows-1251");
            s = null;
            return true;
        }
        catch(Exception err)
        {
        }

        return false;
    }
    
    /**
     * Builds the NUL-separated record in the order initStorage reads it. Login and password are
     * written only when the remember-password entry at index 0 is selected; otherwise their fields
     * stay empty but keep their positions. The stored_* fields are saved, not the current
     * text-field contents.
     */
    public void storeSettings()
    {
       if(this.store != null)
            {
                try
                {
                    String rec = "";
                    if(this.store_password.getSelectedIndex() == 0)
                        rec += this.stored_login;
                    rec += (char)0;
                    rec += this.stored_domain + "";
                    rec += (char)0;
                    if(this.store_password.getSelectedIndex() == 0)
                        rec += this.stored_password;
                    rec += (char)0;
                    rec += this.stored_path;
                    rec += (char)0;
                    rec += this.font + "";
                    rec += (char)0;
                    rec += this.stored_templates;
                    int store_length = 0;
                    // If record 1 cannot be sized, store_length stays 0, and the write then
                    // happens only when the whole text is shorter than the free space.
                    try{ store_length = this.store.getRecordSize(1); }catch(Exception ex){}
                    // The record is written when it shrinks, or when its growth fits the free
                    // space. Example: a 40-byte record and 60 characters of new text need 20 more,
                    // so the write happens only if getSizeAvailable() exceeds 20.
                    if(rec.length() < store_length || rec.length() - store_length < this.store.getSizeAvailable())
                    {
                        byte[] data = rec.getBytes("UTF-8");
                        this.store.setRecord(1, data, 0, data.length);
                    }
                    }
                catch(Exception err)
                {
                }
            }
    }
}
