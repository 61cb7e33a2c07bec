/*
 * Declares only stateless single-method listeners for branch, notification, device-registration
 * and card calls. Each method has its own name, so one class can implement several of these and
 * still tell which answer arrived. Any single one can also be written as a lambda.
 */
package takeaway.com.serviceframework.models;

/**
 * Listeners for the Branches requests of TakeAWayServerRequest; each gets the answer's body text.
 */
public class Branches {

    public interface IBranchModel {
        void onBranchListListener(String response);
    }

    public interface IBranchView {
        void onIBranchViewListener(String response);
    }

    public interface INotificationView {
        void onINotificationListListener(String response);
    }

    public interface IFCMRegisterDevice {
        void onIFCMRegisterDeviceListener(String response);
    }

    public interface ICheckCardExists {
        void onICheckCardExistsListener(String response);
    }

    public interface ICreateGenerateCard {
        void onICreateGenerateCardListener(String response);
    }

    public interface IConnectCard {
        void onIConnectCardListener(String response);
    }

    public interface IDeleteCard {
        void onIDeleteCardListener(String response);
    }
}
