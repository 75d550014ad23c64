/*
 * Stand-in for the platform VM's java.lang.String, as the compiler sees it: copies the JDK's own
 * String.class (from jrt:/) into the folder given as argument, with three added public fields,
 * char[] chars, int offset and int length, the names that the VM's String holds its characters
 * under. Main code compiles against this copy through --patch-module; at run time the JDK's own
 * String is used, and the branches that read these fields never run on the JVM.
 */

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

public class StringPatch {

	public static void main(String[] args) throws IOException {
		byte[] original = Files.readAllBytes(Path.of(URI.create("jrt:/java.base/java/lang/String.class")));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(original));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(in.readNBytes(8)); // magic and version

		// the constant pool is copied entry by entry, then the names and types of the fields follow it
		int count = in.readUnsignedShort();
		String[] added = { "chars", "[C", "offset", "I", "length" };
		out.writeShort(count + added.length);
		for (int i = 1; i < count; i++) {
			int tag = in.readUnsignedByte();
			out.writeByte(tag);
			int size;
			switch (tag) {
			case 1: // UTF-8
				size = in.readUnsignedShort();
				out.writeShort(size);
				break;
			case 5: // long and double take two entries
			case 6:
				size = 8;
				i++;
				break;
			case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
				size = 4;
				break;
			case 15: // method handle
				size = 3;
				break;
			default: // class, string, method type, module, package
				size = 2;
			}
			out.write(in.readNBytes(size));
		}
		for (String utf : added) {
			out.writeByte(1);
			out.writeUTF(utf);
		}
		out.write(in.readNBytes(6)); // access flags, this and super classes
		int interfaces = in.readUnsignedShort();
		out.writeShort(interfaces);
		out.write(in.readNBytes(2 * interfaces));

		int fields = in.readUnsignedShort();
		out.writeShort(fields + 3);
		int[][] nameAndType = { { count, count + 1 }, { count + 2, count + 3 }, { count + 4, count + 3 } };
		for (int[] field : nameAndType) {
			out.writeShort(0x0001); // public
			out.writeShort(field[0]);
			out.writeShort(field[1]);
			out.writeShort(0); // no attribute
		}
		out.write(in.readAllBytes()); // the other fields, methods and attributes

		Path target = Path.of(args[0], "java", "lang", "String.class");
		Files.createDirectories(target.getParent());
		Files.write(target, bytes.toByteArray());
	}
}
