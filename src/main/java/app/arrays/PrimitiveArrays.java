/*
 * Converts short and int arrays to and from byte arrays of one to three dimensions, and compares
 * short arrays of one to three dimensions. Byte-to-short and byte-to-int conversions mask with
 * 0xFF, so each byte reads as an unsigned value from 0 to 255. Short-to-byte and int-to-byte
 * conversions cast, keeping only the low 8 bits. The 3D comparison calls the 2D one for each
 * slice, and the 2D one calls the 1D one for each row.
 */
package app.arrays;

import java.lang.reflect.Array;

public class PrimitiveArrays {
    public static byte[]  shortsToBytes   ( short [] arr) {
        byte[] res = new byte[arr.length];
        for (int i = 0; i < arr.length; i++) {
            // The cast keeps the low 8 bits: 200 becomes -56 and 300 becomes 44.
            res [i] = (byte) arr [i];
        }
        return res;
    }

    public static short [] bytesToShorts  ( byte  [] arr) {
        short [] res = new short [arr.length];
        for (int i = 0; i < res.length; i++) {
            // Masking reads the byte as unsigned, so -56 (0xC8) becomes 200. Values 0 to 255
            // therefore survive a round trip through shortsToBytes.
            res [i] = (short) (0xFF & arr [i]);
        }
        return res;
    }

    public static byte [][]  shortsToBytes2D   ( short [][] arr2D) {
        // The inner length comes from row 0 and is used for every row. An empty outer array makes
        // arr2D[0] throw.
        byte[][] res = new byte[arr2D    .length][arr2D[0].length];
        for (int i = 0; i < arr2D    .length;     i++) {
            for (int j = 0; j < arr2D[0].length; j++) {
                res [i][j] = (byte) arr2D [i][j];
            }
        }
        return res;
    }

    public static short [][] bytesToShorts2D  ( byte  [][] arr2D) {
        short [][] res = new short [arr2D    .length][arr2D[0].length];
        for (int i = 0; i < arr2D    .length;     i++) {
            for (int j = 0; j < arr2D[0].length; j++) {
                res [i][j] = (short) (0xFF & arr2D [i][j]);
            }
        }
        return res;
    }

    public static byte [][][]  shortsToBytes3D   ( short [][][] arr3D) {
        // Both inner sizes come from the first slice and its first row and are applied to every
        // slice and row. An empty outer array makes arr3D[0] throw.
        byte[][][] res = new byte[arr3D    .length][arr3D[0].length][arr3D[0][0].length];
        for (int i = 0; i < arr3D       .length;  i++) {
            for (int j = 0; j < arr3D[0].length;  j++) {
                for (int k = 0; k < arr3D[0][0].length; k++) {
                    res [i][j][k] = (byte) arr3D [i][j][k];
                }
            }
        }
        return res;
    }

    public static short [][][] bytesToShorts3D  ( byte  [][][] arr3D) {
        short[][][] res = new short[arr3D    .length][arr3D[0].length][arr3D[0][0].length];
        for (int  i = 0; i < arr3D       .length;  i++) {
            for (int j = 0; j < arr3D[0].length;  j++) {
                for (int k = 0; k < arr3D[0][0].length; k++) {
                    res [i][j][k] = (short) (0xFF & arr3D [i][j][k]);
                }
            }
        }
        return res;
    }

    /**
     * Reads each byte as an unsigned value.
     */
    public static int     [] bytesToInts( byte [] arr  ) {
        int[] res = new int[arr.length];
        for (int i = 0; i < arr.length; i++) {
            // For example, -1 (0xFF) becomes 255.
            res[i] = arr[i] & 0xFF;
        }
        return res;
    }

    public static byte   []  intsToBytes( int [] array ) {
        byte[] res = new byte[array.length];
        for (int i=0;i<array.length;i++) {
            // Only the low 8 bits are kept: 255 becomes -1 and 256 becomes 0.
            res[i] = (byte) array[i];
        }
        return res;
    }

    public static boolean shortArraysEqual( short [] arr1,    short [] arr2) {
        // Arrays of different lengths are unequal before any element is read.
        if  (arr1    .length  != arr2    .length) {
            return false;
        }
        boolean res = true;
        // All pairs are visited without an early exit. The result stays true only if every pair
        // matches.
        for (int i = arr1.length - 1; i >= 0; i--) {
            res &= arr1[i] == arr2[i];
        }
        return res;
    }

    public static boolean shortArrays2DEqual(short [][] arr2D1, short [][] arr2D2) {
        if  (arr2D1    .length  != arr2D2   .length) {
            return false;
        }
        boolean res = true;
        for (int i = arr2D1.length - 1; i >= 0; i--) {
            // Each row pair goes through shortArraysEqual, so rows of different lengths make the
            // result false.
            res &= shortArraysEqual(arr2D1[i], arr2D2[i]);
        }
        return res;
    }

    public static boolean shortArrays3DEqual(short[][][] arr3D1, short[][][] arr3D2) {
        if  (arr3D1.    length != arr3D2.   length) {
            return false;
        }
        boolean res = true;
        for (int i = arr3D1.length - 1; i >= 0; i--) {
            // Each slice pair is compared with the 2D check.
            res &= shortArrays2DEqual(arr3D1[i], arr3D2[i]);
        }
        return res;
    }

}
