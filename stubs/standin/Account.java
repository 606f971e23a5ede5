// Part of the stand-in for the Airpang app server: one member account as the server keeps it in memory.
package standin;

import java.util.ArrayList;
import java.util.List;

public class Account
{
    public String accountId;
    public String passwordHash;   // SHA-256 hex as the app sends it
    public String nickname = "";
    public String gender = "";    // "m" or "f"
    public String age = "";
    public String region = "";
    public String height = "";
    public String weight = "";
    public String numberTarget = "";
    public String timeTarget = "";
    public String photoName = ""; // name under <root>/photo/, "" when there is none
    public final List<String> sportsData = new ArrayList<>();

    public Account(String accountId, String passwordHash)
    {
        this.accountId = accountId;
        this.passwordHash = passwordHash;
    }
}
