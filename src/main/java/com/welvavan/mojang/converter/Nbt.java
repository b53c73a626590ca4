/*
 * Reads and writes the game's little-endian tag format, converting between byte arrays and plain
 * Java values. readAll walks a buffer of root compounds. Each root is a type byte that must be 10,
 * a name that is read and dropped, and a body decoded by the recursive read(ByteBuffer, byte).
 * Writing goes the other way: typeOf picks each tag's type from the value's Java class, and the
 * private write, writeString and writeLittle emit the bytes, always giving roots an empty name.
 * copy chains the two, rebuilding a compound from its own bytes.
 */
package com.welvavan.mojang.converter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's named binary tags as its world files hold them: little-endian. A compound is a
 * Map from name to value, a list a List; the other tags are Byte, Short, Integer, Long, Float,
 * Double, byte[], String and int[]. A list takes its element type from its first element.
 */
public class Nbt {
    /**
     * These are the type numbers written before each value; END also closes a compound and is the
     * element type given to an empty list.
     */
    private static final byte END = 0, BYTE = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6,
            BYTE_ARRAY = 7, STRING = 8, LIST = 9, COMPOUND = 10, INT_ARRAY = 11;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The root compounds stored one after another (a chunk's entities are kept so). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> readAll(byte[] data) throws IOException {
        // Every multi-byte number in the format is little-endian, so the byte order is set before
        // any read.
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        List<Map<String, Object>> compounds = new ArrayList<Map<String, Object>>();
        try {
            // Empty data gives an empty list. A root that runs past the end raises
            // BufferUnderflowException, which is turned into an IOException below.
            while (in.hasRemaining()) {
                byte type = in.get();
                if (type != COMPOUND) {
                    throw new IOException("not a compound tag: " + type);
                }
                // The root's name is read only to step past it.
                readString(in);
                compounds.add((Map<String, Object>) read(in, COMPOUND));
            }
        } catch (BufferUnderflowException e) {
            throw new IOException("tag cut short", e);
        }
        return compounds;
    }

    /**
     * Only the first root is returned, but readAll decodes all of them, so a broken later root
     * still fails this call.
     */
    public static Map<String, Object> read(byte[] data) throws IOException {
        List<Map<String, Object>> compounds = readAll(data);
        if (compounds.isEmpty()) {
            throw new IOException("no tag");
        }
        return compounds.get(0);
    }

    public static byte[] write(List<Map<String, Object>> compounds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map<String, Object> compound : compounds) {
            out.write(COMPOUND);
            // Roots always get an empty name, so a root name that was read in is not written back.
            writeString(out, "");
            write(out, compound);
        }
        return out.toByteArray();
    }

    public static byte[] write(Map<String, Object> compound) {
        List<Map<String, Object>> one = new ArrayList<Map<String, Object>>();
        one.add(compound);
        return write(one);
    }

    /** A copy that shares nothing with the compound. */
    public static Map<String, Object> copy(Map<String, Object> compound) throws IOException {
        // The compound goes through the full encoding, so every value in the copy is newly made; a
        // value with no tag type makes write throw IllegalArgumentException.
        return read(write(compound));
    }

    private static Object read(ByteBuffer in, byte type) throws IOException {
        switch (type) {
            case BYTE:
                return in.get();
            case SHORT:
                return in.getShort();
            case INT:
                return in.getInt();
            case LONG:
                return in.getLong();
            case FLOAT:
                return in.getFloat();
            case DOUBLE:
                return in.getDouble();
            case BYTE_ARRAY:
                // Byte and int arrays carry a 4-byte element count; a negative count makes the
                // array constructor throw.
                byte[] bytes = new byte[in.getInt()];
                in.get(bytes);
                return bytes;
            case STRING:
                return readString(in);
            case LIST:
                // A list holds one element type and a count. With a count of 0, any element type,
                // END included, reads as an empty list; an unknown type with elements throws.
                byte elementType = in.get();
                int size = in.getInt();
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < size; i++) {
                    list.add(read(in, elementType));
                }
                return list;
            case COMPOUND:
                // LinkedHashMap keeps the file's order, so writing the map back gives the entries
                // in that order; a repeated name keeps the later value at the first name's place.
                Map<String, Object> compound = new LinkedHashMap<String, Object>();
                // Entries run until an END byte, and each one is a type byte, a name and a value.
                for (byte t = in.get(); t != END; t = in.get()) {
                    String name = readString(in);
                    compound.put(name, read(in, t));
                }
                return compound;
            case INT_ARRAY:
                int[] ints = new int[in.getInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.getInt();
                }
                return ints;
            default:
                throw new IOException("unknown tag type " + type);
        }
    }

    private static String readString(ByteBuffer in) {
        // The length is an unsigned 16-bit count: the mask turns a stored -1 into 65535 rather
        // than a negative size.
        byte[] bytes = new byte[in.getShort() & 0xffff];
        in.get(bytes);
        return new String(bytes, UTF8);
    }

    /**
     * The tag type is chosen by the value's class; null or any class not listed throws
     * IllegalArgumentException.
     */
    private static byte typeOf(Object value) {
        if (value instanceof Byte) return BYTE;
        if (value instanceof Short) return SHORT;
        if (value instanceof Integer) return INT;
        if (value instanceof Long) return LONG;
        if (value instanceof Float) return FLOAT;
        if (value instanceof Double) return DOUBLE;
        if (value instanceof byte[]) return BYTE_ARRAY;
        if (value instanceof String) return STRING;
        if (value instanceof List) return LIST;
        if (value instanceof Map) return COMPOUND;
        if (value instanceof int[]) return INT_ARRAY;
        throw new IllegalArgumentException("no tag for " + value);
    }

    @SuppressWarnings("unchecked")
    private static void write(ByteArrayOutputStream out, Object value) {
        switch (typeOf(value)) {
            case BYTE:
                // Unboxing to int and write keep the low 8 bits, so Byte -1 goes out as 0xFF.
                out.write((Byte) value);
                break;
            case SHORT:
                writeLittle(out, (Short) value, 2);
                break;
            case INT:
                writeLittle(out, (Integer) value, 4);
                break;
            case LONG:
                writeLittle(out, (Long) value, 8);
                break;
            case FLOAT:
                // Floats and doubles are written as their IEEE bit patterns, which getFloat and
                // getDouble read back.
                writeLittle(out, Float.floatToIntBits((Float) value), 4);
                break;
            case DOUBLE:
                writeLittle(out, Double.doubleToLongBits((Double) value), 8);
                break;
            case BYTE_ARRAY:
                byte[] bytes = (byte[]) value;
                writeLittle(out, bytes.length, 4);
                out.write(bytes, 0, bytes.length);
                break;
            case STRING:
                writeString(out, (String) value);
                break;
            case LIST:
                List<Object> list = (List<Object>) value;
                // The element type comes from the first element only; an empty list is written
                // with type END and count 0.
                out.write(list.isEmpty() ? END : typeOf(list.get(0)));
                writeLittle(out, list.size(), 4);
                for (Object element : list) {
                    write(out, element);
                }
                break;
            case COMPOUND:
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                    out.write(typeOf(entry.getValue()));
                    writeString(out, entry.getKey());
                    write(out, entry.getValue());
                }
                out.write(END);
                break;
            // Only int[] reaches this branch, since typeOf throws for every class outside its
            // eleven cases.
            default:
                int[] ints = (int[]) value;
                writeLittle(out, ints.length, 4);
                for (int i : ints) {
                    writeLittle(out, i, 4);
                }
        }
    }

    private static void writeString(ByteArrayOutputStream out, String value) {
        byte[] bytes = value.getBytes(UTF8);
        // The UTF-8 byte count, not the character count, is written as the 2-byte length;
        // writeLittle keeps only its low 16 bits.
        writeLittle(out, bytes.length, 2);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Writes the low size bytes of value, least significant first: 0x0102 with size 2 gives 0x02,
     * then 0x01.
     */
    private static void writeLittle(ByteArrayOutputStream out, long value, int size) {
        for (int i = 0; i < size; i++) {
            out.write((int) (value >> (8 * i)));
        }
    }
}
