/*
 * Lists six exemption kinds; toString yields each constant's declared name, for example Hr.
 */
package edu.mit.atlas.presentation.dto;

public enum ExemptionEnum {
  Hr,
  International,
  Religious,
  Temporary,
  Remote,
  Medical;

  @Override
  public String toString() {
    return super.toString();
  }
}
