/*
 * Converts struct-like objects to and from little-endian bytes by reflection. structFields picks
 * the public fields named st_<n>_ and sorts them by n, and both directions walk that list. A
 * field's place in the bytes therefore comes from its number, not its declaration order.
 * ObjToBytes sums the field sizes to allocate one exact buffer, then writes each field.
 */
package com.basic;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 结构体与字节数组之间的转换。结构体的公有字段以 st_<n>_ 命名，按 n 的顺序以小端序排列：
 * byte 1 字节，short 2 字节，int 4 字节，byte[] 为数组自身的长度。
 */
public class G {

    /**
     * 按字段顺序从字节数组填充结构体，字节用完时停止，剩下的字段保持原值
     */
    public static void BytesToObj(Object obj, byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        try {
            for (Field field : structFields(obj)) {
                Class<?> type = field.getType();
                // Each branch also checks that enough bytes remain. The first field that is too
                // short, or of another type, ends the fill and leaves the remaining fields
                // unchanged.
                if (type == byte.class && buffer.remaining() >= 1) {
                    field.setByte(obj, buffer.get());
                } else if (type == short.class && buffer.remaining() >= 2) {
                    field.setShort(obj, buffer.getShort());
                } else if (type == int.class && buffer.remaining() >= 4) {
                    field.setInt(obj, buffer.getInt());
                } else if (type == byte[].class && buffer.remaining() >= ((byte[]) field.get(obj)).length) {
                    // Fills the field's existing array in place, so its preset length decides how
                    // many bytes it takes.
                    buffer.get((byte[]) field.get(obj));
                } else {
                    return;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结构体转为字节数组
     */
    public static byte[] ObjToBytes(Object obj) {
        List<Field> fields = structFields(obj);
        try {
            int size = 0;
            for (Field field : fields) {
                // Sizes add up in field order; SDK_FishEyeFrameSW, for example, gives 1+1+5×2+1+1
                // = 14 bytes. Other field types count as 0 and are skipped when writing.
                size += sizeOf(field, obj);
            }
            ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
            for (Field field : fields) {
                Class<?> type = field.getType();
                if (type == byte.class) {
                    buffer.put(field.getByte(obj));
                } else if (type == short.class) {
                    buffer.putShort(field.getShort(obj));
                } else if (type == int.class) {
                    buffer.putInt(field.getInt(obj));
                } else if (type == byte[].class) {
                    buffer.put((byte[]) field.get(obj));
                }
            }
            return buffer.array();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // Returns an empty array, not null, when a field cannot be read.
            return new byte[0];
        }
    }

    private static int sizeOf(Field field, Object obj) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == byte.class) {
            return 1;
        } else if (type == short.class) {
            return 2;
        } else if (type == int.class) {
            return 4;
        } else if (type == byte[].class) {
            return ((byte[]) field.get(obj)).length;
        }
        return 0;
    }

    /**
     * 以 st_<n>_ 命名的公有字段，按 n 排序
     */
    private static List<Field> structFields(Object obj) {
        List<Field> fields = new ArrayList<>();
        for (Field field : obj.getClass().getFields()) {
            if (field.getName().matches("st_\\d+_.*")) {
                fields.add(field);
            }
        }
        // Sorts by the parsed number, so st_2_ comes before st_10_, unlike a plain text sort.
        fields.sort(Comparator.comparingInt(field -> Integer.parseInt(field.getName().split("_")[1])));
        return fields;
    }
}
