/*
 * Produces the same MD5 hex digests and salted variants as Md5SaltUtil, but takes the input bytes
 * from each char's low eight bits rather than from UTF-8.
 */
package com.zalvabex.yiqu.utils;

import java.security.MessageDigest;

/**
 * @Description: MD5工具类，支持直接哈希及拼接盐值后的哈希，结果为32位小写十六进制字符串
 */
public class Md5Util {

  //加盐
  private static final String SALT = "juhe";

  public static String hashWithSalt(String input) {
    return hash(input + SALT);
  }

  public static String hash(String input){
    return digestMd5(input);
  }

  public static void main(String[] args) {
    // Prints two sample salted hashes when run as a program.
    System.out.println(hashWithSalt( "abel"));
    System.out.println(hashWithSalt("admin"));
  }

  public static String digestMd5(String input) {
    MessageDigest messageDigest = null;
    try {
      //获取MD5摘要实例
      messageDigest = MessageDigest.getInstance("MD5");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    //具体的加密操作步骤
    char[] chars = input.toCharArray();
    byte[] bytes = new byte[chars.length];
    //转化为字节数组（每个字符只取低8位）
    for (int i = 0;i < chars.length;i++){
      // For ASCII text this matches UTF-8, but "é" (U+00E9) becomes the single byte 0xE9 here and
      // 0xC3 0xA9 in Md5SaltUtil, so the two classes disagree on non-ASCII input.
      bytes[i] = (byte)chars[i];
    }
    //一次性生成摘要，也就是一次性生成加密后对应的字节数组
    byte[] digestBytes = messageDigest.digest(bytes);
    //将摘要字节数组转为十六进制字符串
    StringBuffer digest = new StringBuffer();
    for (int i = 0;i < digestBytes.length;i++){
      int x = digestBytes[i] & 255;
      if (x < 16){
        digest.append("0");
      }
      digest.append(Integer.toHexString(x));
    }
    return digest.toString();
  }
  public static String hashWithBdySalt(String input) {
    return digestMd5(input+"bdy_slt");
  }

  /**
   * Compares case-sensitively; a null md5Hash gives false.
   */
  public static boolean verifyBdySalt(String password, String md5Hash) {
    return hashWithBdySalt(password).equals(md5Hash);
  }
}
