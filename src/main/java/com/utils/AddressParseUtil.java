/*
 * Converts IPv4 addresses between dotted-decimal text and a "0x"-prefixed hex form whose bytes are
 * in reverse order, and checks an address string that carries a port. ParseDotAddress and
 * ParseHexString undo each other for well-formed four-part input. All three methods are static and
 * share no state.
 */
package com.utils;

public final class AddressParseUtil {

    private AddressParseUtil() {
    }


    /**
     * 将DOT格式的IP转换为HEX的格式。
     * <p>
     * 例如"203.0.113.10"转换为"0x0A7100CB"
     *
     * @param ip IPV4-DOT格式的IP
     * @return HEX格式的IP
     */
    public static String ParseDotAddress(String ip) {
        // Empty segments, such as the one between two adjacent dots, are skipped below. A segment
        // that is not a number makes parseInt throw NumberFormatException.
        String[] splitIP = ip.split("\\.");
        //按字节逆排序
        StringBuilder result = new StringBuilder("");
        for (int i = splitIP.length; i > 0; i--) {
            if (!splitIP[i - 1].equals("")) {
                int number = Integer.parseInt(splitIP[i - 1]);
                if (number > 0xf) {
                    //直接拼接
                    result.append(Integer.toHexString(number));
                } else {
                    //不大于0xF，需要在其前加0
                    result.append("0").append(Integer.toHexString(number));
                }
            }
        }
        return "0x" + result.toString().toUpperCase();
    }

    /**
     * 将 IP(-HEX 0x82A4180A)转换为字符串类型的IP(10.24.164.130)
     *
     * @param deviceIp : IP(-HEX 0x82A4180A)
     * @return : IP(10.24.164.130)
     */
    public static String ParseHexString(String deviceIp) {
        String result = "";
        // Only the ten-character form, "0x" followed by eight hex digits, is converted; any other
        // length returns the empty string.
        if (deviceIp.length() == 10) {
            deviceIp = deviceIp.substring(2);//去除0x字符串
            StringBuilder sb_example = new StringBuilder();
            int i_address = deviceIp.length();
            while (i_address > 0) {
                sb_example.append(Integer.parseInt(deviceIp.substring(i_address - 2, i_address), 16));
                if (i_address > 2) {//除了最后一段，sb_example每次都会加上'.'字符串
                    sb_example.append(".");
                }
                i_address -= 2;
            }
            result = sb_example.toString();//字符串格式的IP地址
        }
        return result;
    }

    /**
     * 验证输入IP是否合法（最后一段需带有":"）
     *
     * @param IPAddress       : 输入ip
     * @return : 是否合法
     */
    public static boolean isIpAddress(String IPAddress) {
        if (IPAddress == null || IPAddress.length() <= 0 || IPAddress.equals("")) {
            return false;
        }
        String[] split = IPAddress.split("\\.");
        if (split.length != 4 || !split[3].contains(":")) {
            return false;
        }

        try {
            for (int step = 0; step < split.length - 1; step++) {
                // Each of the first three parts must parse and lie in 1..254, so both 0 and 255
                // are rejected.
                if (Integer.parseInt(split[step]) >= 255 || Integer.parseInt(split[step]) <= 0) {
                    return false;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
