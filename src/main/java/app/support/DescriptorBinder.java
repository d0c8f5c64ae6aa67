/*
 * Binder that registers itself under the given descriptor, checks the interface token of each
 * user-range transaction, and hands transactions to handleTransaction.
 */
package app.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class DescriptorBinder extends Binder implements IInterface {
   /**
    * attachInterface lets queryLocalInterface with this descriptor return this object within the
    * same process.
    */
   public DescriptorBinder(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   public final IBinder asBinder() {
      return this;
   }

   public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
      throw null;
   }

   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Codes above the user range go to the base Binder first.
      if (code > 16777215) {
         if (super.onTransact(code, data, reply, flags)) {
            return true;
         }
      } else {
         // enforceInterface throws SecurityException when the parcel's interface token does not
         // match this binder's descriptor.
         data.enforceInterface(this.getInterfaceDescriptor());
      }

      // System codes that the base Binder does not handle also fall through to here.
      return this.handleTransaction(code, data, reply, flags);
   }
}
