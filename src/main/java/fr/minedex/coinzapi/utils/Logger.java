/*
 * Wraps messages in ANSI color escape codes and writes them, prefixed with "[CoinzAPI]", to the
 * logger named "Minecraft".
 */
package fr.minedex.coinzapi.utils;

public class Logger {

    public String setGreen(){
        return "\u001B[32m";
    }
    public String setRed(){
        return "\u001B[31m";
    }

    private String setOrange(){
        return "\u001B[33m";
    }

    public String resetColor(){
        // Appended after each colored message so the color does not carry into later console
        // output.
        return "\u001B[0m";
    }

    public void sendError(String message){
        java.util.logging.Logger.getLogger("Minecraft").warning("[CoinzAPI] " + setRed() + message + resetColor());
    }

    public void sendWarning(String message){
        java.util.logging.Logger.getLogger("Minecraft").warning("[CoinzAPI] " + setOrange() + message + resetColor());
    }

    public void sendSuccess(String message){
        java.util.logging.Logger.getLogger("Minecraft").warning("[CoinzAPI] " + setGreen() + message + resetColor());
    }

    public void sendInfo(String message){
        // Logs at WARNING level like the other senders; it is the only one that adds no color
        // codes.
        java.util.logging.Logger.getLogger("Minecraft").warning("[CoinzAPI] " + message);
    }
}
