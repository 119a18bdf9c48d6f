package unnamed;

public enum ErrorCorrectionLevel {

  /**
   * The values are the bit patterns for each level, not their strength order: L is 1, M is 0, Q is
   * 3 and H is 2.
   */
  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  public final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

  /**
   * @return the bits of the error correction level
   */
  public int getBits() {
    return bits;
  }

}
