package stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server, which cannot be had here. It does not simulate the game: it sends
 * the frames written in a text file and prints every command a client sends.
 *
 * Usage: java stubs.GameServer FRAMES_FILE [PORT]
 *
 * File: one frame a line, "TYPE | field | field ...", fields b:byte s:short i:int u:text. Lines
 * before the first "> PREFIX" line are sent when a client connects; the lines under
 * "> PREFIX" are sent when a command starting with PREFIX arrives. "#" starts a comment line.
 * On the wire a frame is its type byte, a two-byte body length and the body.
 */
public final class GameServer {
   public static void main(String[] args) throws Exception {
      Map<String, List<byte[]>> sections = read(args[0]);
      ServerSocket server = new ServerSocket(args.length > 1 ? Integer.parseInt(args[1]) : 5555, 5, java.net.InetAddress.getLoopbackAddress());
      System.out.println("listening on localhost:" + server.getLocalPort());
      while (true) {
         Socket socket = server.accept();
         new Thread(() -> serve(socket, sections)).start();
      }
   }

   static void serve(Socket socket, Map<String, List<byte[]>> sections) {
      try (Socket s = socket) {
         DataInputStream in = new DataInputStream(s.getInputStream());
         DataOutputStream out = new DataOutputStream(s.getOutputStream());
         System.out.println("client connected");
         send(out, sections.get(""));
         while (true) {
            String command = in.readUTF();
            System.out.println("command: " + command);
            for (Map.Entry<String, List<byte[]>> e : sections.entrySet()) {
               if (e.getKey().length() > 0 && command.startsWith(e.getKey())) {
                  send(out, e.getValue());
               }
            }
         }
      } catch (Exception e) {
         System.out.println("client gone");
      }
   }

   static synchronized void send(DataOutputStream out, List<byte[]> frames) throws Exception {
      for (byte[] frame : frames) {
         out.write(frame);
      }
      out.flush();
   }

   static Map<String, List<byte[]>> read(String file) throws Exception {
      Map<String, List<byte[]>> sections = new LinkedHashMap<>();
      List<byte[]> current = new ArrayList<>();
      sections.put("", current);
      BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
      for (String line; (line = reader.readLine()) != null;) {
         line = line.trim();
         if (line.isEmpty() || line.startsWith("#")) {
            continue;
         }
         if (line.startsWith(">")) {
            current = new ArrayList<>();
            sections.put(line.substring(1).trim(), current);
            continue;
         }
         String[] fields = line.split("\\s*\\|\\s*");
         ByteArrayOutputStream body = new ByteArrayOutputStream();
         DataOutputStream data = new DataOutputStream(body);
         for (int i = 1; i < fields.length; i++) {
            String value = fields[i].substring(2);
            switch (fields[i].charAt(0)) {
            case 'b': data.writeByte(Integer.parseInt(value)); break;
            case 's': data.writeShort(Integer.parseInt(value)); break;
            case 'i': data.writeInt(Integer.parseInt(value)); break;
            case 'u': data.writeUTF(value); break;
            default: throw new IllegalArgumentException("bad field " + fields[i] + " in: " + line);
            }
         }
         ByteArrayOutputStream frame = new ByteArrayOutputStream();
         DataOutputStream head = new DataOutputStream(frame);
         head.writeByte(Integer.parseInt(fields[0]));
         head.writeShort(body.size());
         body.writeTo(head);
         current.add(frame.toByteArray());
      }
      reader.close();
      return sections;
   }
}
