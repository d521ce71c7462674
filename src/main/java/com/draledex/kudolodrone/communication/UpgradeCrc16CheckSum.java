package com.draledex.kudolodrone.communication;

/**
 * CRC-16 of an upgrade frame, CRC-16/MODBUS variant: reflected polynomial 0xA001 (0x8005), initial
 * value 0xFFFF, no final XOR. Check value: "123456789" gives 0x4B37. The caller appends the result
 * with UpgradePayload.putShort, which writes it low byte first as MODBUS does.
 */
public class UpgradeCrc16CheckSum {

    private static final int POLYNOMIAL_REFLECTED = 0xA001;
    private static final int INITIAL_VALUE = 0xFFFF;

    /**
     * @param data every frame byte that precedes the CRC
     * @return the 16-bit CRC (a null array gives the initial value)
     */
    public static short appendCRC16CheckSum(byte[] data) {
        int crc = INITIAL_VALUE;
        if (data != null) {
            for (byte b : data) {
                // The mask stops sign extension: without it, byte 0x80 would XOR 0xFF80 into crc.
                crc ^= (b & 0xFF);
                for (int bit = 0; bit < 8; bit++) {
                    if ((crc & 0x0001) != 0) {
                        // crc starts at 0xFFFF and only shifts right or XORs 0xA001, so it never
                        // exceeds 16 bits.
                        crc = (crc >>> 1) ^ POLYNOMIAL_REFLECTED;
                    } else {
                        crc >>>= 1;
                    }
                }
            }
        }
        // Values above 0x7FFF become negative shorts; the bits are unchanged.
        return (short) (crc & 0xFFFF);
    }
}
