/*
 * Implements arithmetic in a binary field with size elements defined by the primitive polynomial:
 * the constructor tabulates powers of the generator and their logarithms, and multiply and inverse
 * work by adding or negating logarithms. Each instance also builds a_2 values from the single
 * coefficients 0 and 1, and the static block creates the preset fields once at class load.
 */
package app.galois;

import i0.a_2;

public final class GaloisField {
    public static final GaloisField FIELD_4096;
    public static final GaloisField FIELD_1024;
    public static final GaloisField FIELD_64;
    public static final GaloisField FIELD_16;
    public static final GaloisField QR_CODE_FIELD_256;
    public static final GaloisField DATA_MATRIX_FIELD_256;
    public static final GaloisField DEFAULT_FIELD;
    public static final GaloisField AZTEC_FIELD;
    public final int[] expTable;
    public final int generatorBase;
    public final int[] logTable;
    public final a_2 onePoly;
    public final int primitive;
    public final int size;
    public final a_2 zeroPoly;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        // Each step multiplies by the generator (a left shift) and reduces by XOR with the
        // primitive once the value reaches size; for GF(16) with 19 the powers run 1, 2, 4, 8,
        // then 16 becomes (16^19)&15 = 3.
        int x = 1;
        for (int index = 0; index < size; index++) {
            this.expTable[index] = x;
            x <<= 1;
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // Logs are stored for exponents 0 to size-2 only; zero has no logarithm, so multiply and
        // inverse test for it before any lookup.
        for (int index = 0; index < size - 1; index++) {
            this.logTable[this.expTable[index]] = index;
        }
        this.zeroPoly = new a_2(this, new int[]{0});
        this.onePoly = new a_2(this, new int[]{1});
    }

    public final int inverse(int value) {
        if (value != 0) {
            // The inverse has log (size-1) minus log value; in GF(16), 3 has log 4, so its inverse
            // is expTable[11].
            return this.expTable[(this.size - this.logTable[value]) - 1];
        }
        throw new ArithmeticException();
    }

    public final int multiply(int left, int right) {
        if (left != 0 && right != 0) {
            int[] logs = this.logTable;
            // In GF(16), 2*8 gives logs 1+3=4, so the product is expTable[4] = 3; the modulus
            // keeps summed logs inside the table.
            return this.expTable[(logs[left] + logs[right]) % (this.size - 1)];
        }
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GF(0x");
        sb.append(Integer.toHexString(this.primitive));
        sb.append(',');
        sb.append(this.size);
        sb.append(')');
        return sb.toString();
    }

    static {
        // AZTEC_FIELD and FIELD_64 are the same object, as are DEFAULT_FIELD and
        // DATA_MATRIX_FIELD_256; only the QR field uses generatorBase 0.
        GaloisField galoisField = new GaloisField(4201, 4096, 1);
        FIELD_4096 = galoisField;
        GaloisField galoisField2 = new GaloisField(1033, 1024, 1);
        FIELD_1024 = galoisField2;
        GaloisField galoisField3 = new GaloisField(67, 64, 1);
        FIELD_64 = galoisField3;
        GaloisField galoisField4 = new GaloisField(19, 16, 1);
        FIELD_16 = galoisField4;
        QR_CODE_FIELD_256 = new GaloisField(285, 256, 0);
        DATA_MATRIX_FIELD_256 = new GaloisField(301, 256, 1);
        DEFAULT_FIELD = DATA_MATRIX_FIELD_256;
        AZTEC_FIELD = galoisField3;
    }
}
