/*
 * Speaks FTP over sockets: a control connection carries commands and replies, and passive-mode
 * data connections carry listings and file bodies. A transfer needs this order:
 * sendCommand("pasv") returning 227, then openDataConnection, which reads the address from that
 * reply, then transfer or upload, which send the command, move the bytes, close the data
 * connection and read the final reply. status keeps the last reply code and becomes -1 when a
 * network step fails. sentBytes and receivedBytes add up the bytes counted on both connections.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import wen.wExplorer;

/** FTP-клиент хостинга: управляющее соединение, пассивные соединения данных, счётчики траффика. */
public final class FtpClient {

    public wExplorer explorer;
    public String host;
    public String port;
    /**
     * data is non-null only between openDataConnection and close.
     */
    public StreamConnection control, data;
    public InputStream in;
    public OutputStream out;
    // код последнего ответа, -1 после ошибки сети
    public int status = 0;
    /**
     * First line of the last reply; openDataConnection parses the 227 address from it.
     */
    public String reply = "";
    public long sentBytes = 0, receivedBytes = 0;

    public FtpClient(wExplorer explorer, String host, String port) {
        this.explorer = explorer;
        // настройка ftp.host/ftp.port направляет клиента на другой сервер
        String h = System.getProperty("ftp.host"), p = System.getProperty("ftp.port");
        this.host = h != null ? h : host;
        this.port = p != null ? p : port;
    }

    /** Соединяется с сервером и читает приветствие. */
    public final boolean connect() {
        // Sends quit on any earlier session and drops its connections, so calling connect again
        // reconnects.
        disconnect();
        try {
            control = (StreamConnection) Connector.open("socket://" + host + ":" + port);
            in = control.openInputStream();
            out = control.openOutputStream();
            // Only greeting code 220 counts as connected; on another code the socket stays open.
            return readReply() == 220;
        } catch (Exception e) {
            fail();
            return false;
        }
    }

    /** Отправляет команду, возвращает код ответа или -1 при обрыве связи. */
    public final int sendCommand(String cmd) {
        // Without an open control stream, as after fail or disconnect, no I/O is attempted and
        // status becomes -1.
        if (out == null) {
            return status = -1;
        }
        try {
            // Commands end with CRLF and are sent as UTF-8, so non-ASCII paths reach the server as
            // UTF-8 bytes.
            byte[] line = (cmd + "\r\n").getBytes("UTF-8");
            out.write(line);
            out.flush();
            sentBytes += line.length;
            return readReply();
        } catch (Exception e) {
            fail();
            return -1;
        }
    }

    /**
     * A reply whose fourth character is '-' spans several lines. For example, after "220-Hello"
     * lines are read until one starts with "220 ". reply keeps the first line, and the code is
     * parsed from its first three characters; a non-numeric code throws NumberFormatException.
     */
    public final int readReply() throws IOException {
        String line = readLine();
        reply = line;
        while (line.length() > 3 && line.charAt(3) == '-') {
            do {
                line = readLine();
            } while (!(line.length() > 3 && line.charAt(3) == ' ' && line.startsWith(reply.substring(0, 3))));
        }
        return status = Integer.parseInt(reply.substring(0, 3));
    }

    public final String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        // Reads bytes up to LF and drops every CR; end of stream before LF throws, and the callers
        // turn that into fail().
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                throw new IOException("connection closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        // Counts the line plus two bytes for the CRLF terminator.
        receivedBytes += line.size() + 2;
        return new String(line.toByteArray(), "UTF-8");
    }

    /** Соединение данных по адресу из последнего ответа 227. */
    public final boolean openDataConnection() {
        try {
            String[] v = new String[6];
            int start = reply.indexOf('(') + 1;
            for (int i = 0; i < 6; i++) {
                int end = reply.indexOf(i < 5 ? ',' : ')', start);
                v[i] = reply.substring(start, end).trim();
                start = end + 1;
            }
            int dataPort = Integer.parseInt(v[4]) * 256 + Integer.parseInt(v[5]);
            data = (StreamConnection) Connector.open("socket://" + v[0] + "." + v[1] + "." + v[2] + "." + v[3] + ":" + dataPort);
            return true;
        } catch (Exception e) {
            close();
            return false;
        }
    }

    /** Команда с приёмом данных (retr, list): без out возвращает байты, иначе пишет их в out. */
    public final byte[] transfer(String cmd, OutputStream target, long size) {
        // Needs a data connection from openDataConnection. Only 150 or 125 starts reading, and
        // only a final 226 gives a result. With a caller's target the result is null either way,
        // since the bytes went to target; a positive size presizes the buffer.
        ByteArrayOutputStream buffer = null;
        try {
            int code = sendCommand(cmd);
            if (code != 150 && code != 125) {
                close();
                return null;
            }
            if (target == null) {
                buffer = new ByteArrayOutputStream(size > 0 ? (int) size : 1024);
                target = buffer;
            }
            InputStream is = data.openInputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = is.read(chunk)) > 0) {
                target.write(chunk, 0, n);
                receivedBytes += n;
            }
            is.close();
            // The data connection is closed before the completion reply is read on the control
            // connection.
            close();
            if (readReply() != 226) {
                return null;
            }
            return buffer != null ? buffer.toByteArray() : null;
        } catch (IOException e) {
            // A failure mid-transfer drops both connections and sets status -1; bytes already read
            // stay in target.
            fail();
            return null;
        }
    }

    public final void sendWithData(String cmd, byte[] bytes) {
        // Sends the whole array as the body of cmd.
        upload(cmd, new ByteArrayInputStream(bytes), bytes.length);
    }

    public final void storeFile(String path, InputStream source, long length) {
        upload("stor " + path, source, length);
    }

    /** Команда с передачей данных на сервер (stor). */
    public final void upload(String cmd, InputStream source, long length) {
        try {
            int code = sendCommand(cmd);
            if (code != 150 && code != 125) {
                close();
                return;
            }
            OutputStream os = data.openOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            // Each read asks for min(1024, remaining), so length 2500 reads 1024, 1024 and then
            // 452; an earlier end of source stops the loop.
            while (length > 0 && (n = source.read(chunk, 0, (int) Math.min(chunk.length, length))) > 0) {
                os.write(chunk, 0, n);
                sentBytes += n;
                length -= n;
            }
            os.close();
            close();
            // The closing reply only updates status and is not checked here.
            readReply();
        } catch (IOException e) {
            fail();
        }
    }

    /** Закрывает соединение данных. */
    public final void close() {
        // Errors on close are ignored, and data is nulled either way, so the next transfer needs a
        // new openDataConnection.
        try {
            if (data != null) {
                data.close();
            }
        } catch (Exception e) {
        }
        data = null;
    }

    /** После сбоя передачи: управляющее соединение не годится, следующая команда вызовет переподключение. */
    public final void reopen() {
        disconnect();
        // Unlike fail, status is reset to 0 after dropping the connection.
        status = 0;
    }

    /** Прерывает ожидание ответа: закрывает соединения. */
    public final void cancel() {
        close();
        try {
            if (control != null) {
                control.close();
            }
        } catch (Exception e) {
        }
    }

    public final void disconnect() {
        if (out != null) {
            try {
                // quit is sent best-effort; write errors are ignored so drop still runs.
                out.write("quit\r\n".getBytes());
                out.flush();
            } catch (Exception e) {
            }
        }
        drop();
    }

    /** Обрыв связи: соединения закрыты, status -1. */
    public final void fail() {
        drop();
        status = -1;
    }

    /**
     * Shared by disconnect and fail: it closes both connections and clears the streams, so
     * sendCommand then sees out == null.
     */
    private void drop() {
        cancel();
        control = null;
        in = null;
        out = null;
    }
}
