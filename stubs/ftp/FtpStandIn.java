/*
 * Stand-in for the hosting's FTP server (wen.ru:21), not a part of wExplorer: starts the real
 * Apache FtpServer on 127.0.0.1 with one user (the site name, e.g. demo.wen.ru) whose site is a
 * folder of this machine. wExplorer is pointed at it with -Dftp.host=127.0.0.1 -Dftp.port=PORT.
 * Run: FtpStandIn PORT USER PASSWORD FOLDER
 */
package ftp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public final class FtpStandIn {

    public static FtpServer start(int port, String user, String password, File site) throws FtpException {
        site.mkdirs();
        FtpServerFactory server = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        server.addListener("default", listener.createListener());

        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setFile(null);
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(site.getAbsolutePath());
        List<Authority> rights = new ArrayList<Authority>();
        rights.add(new WritePermission());
        account.setAuthorities(rights);
        server.setUserManager(users.createUserManager());
        server.getUserManager().save(account);

        FtpServer ftp = server.createServer();
        ftp.start();
        return ftp;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]));
        System.out.println("FTP stand-in: 127.0.0.1:" + args[0] + " user " + args[1] + ", site " + args[3]);
    }
}
