package app.teenager3;

import androidx.lifecycle.j0_2;
import androidx.lifecycle.y0_2;

public class TeenagerViewModel extends y0_2 {
     /**
      * Starts as false until a value is set.
      */
     public j0_2<Boolean> enabled=new j0_2<>(false);

    public j0_2<Boolean> getEnabled() {
        return enabled;
    }
}
