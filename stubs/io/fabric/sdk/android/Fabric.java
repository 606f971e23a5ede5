// Stand-in for Fabric (io.fabric.sdk.android.Fabric): keeps the kits it was given and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric
{
    private final Kit[] kits;

    private Fabric(Kit[] kits)
    {
        this.kits = kits == null ? new Kit[0] : kits.clone();
    }

    /**
     * A new instance per call; Fabric keeps one shared instance.
     */
    public static Fabric with(Context context, Kit... kits)
    {
        return new Fabric(kits);
    }
}
